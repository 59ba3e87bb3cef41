/*
 * Hosts one fragment container that switches between a monitor fragment and a device fragment,
 * driven by TV remote keys. onCreate reuses whichever fragment the manager restored into the
 * container and creates the other. When nothing was restored, it creates both and adds the monitor
 * fragment. Picking an item in the monitor view (onItemSelected) replaces it with the device
 * fragment at that position; back or showMonitorFragment swaps it back after the device fragment
 * saves its selection. A floating menu overlays the monitor view, and while it is showing
 * dispatchKeyEvent swallows every key except menu, back and center.
 */
package com.cn21.yj.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.sdk.util.Logger;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.widget.DeviceFragment;
import com.cn21.yj.widget.FloatingMenu;
import com.cn21.yj.widget.MonitorFragment;

import org.simple.eventbus.EventBus;

public class YJStubActivity06 extends FragmentActivity implements DeviceFragment.OnItemSelectListener {

    MonitorFragment monitorFragment;
    DeviceFragment deviceFragment;
    FragmentManager mFragmentManager;

    private FloatingMenu multiViewMenu;
    private ViewGroup mContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_stub_05);
        // Posts the string event with its tag on the default EventBus, so subscribers registered
        // under that tag receive it when this screen opens.
        EventBus.getDefault().post("setMusicPAUSE", "CloudMusicListFragment");
        mContainer = (ViewGroup) findViewById(R.id.container);
        mFragmentManager = getSupportFragmentManager();
        // After a configuration change the manager already holds the previous fragment here;
        // reusing it keeps that instance instead of creating an orphan copy.
        Fragment restored = mFragmentManager.findFragmentById(R.id.fragment_container);
        monitorFragment = restored instanceof MonitorFragment ? (MonitorFragment) restored
                : MonitorFragment.newInstance(R.id.fragment_container);
        // Registers this activity so selections made in the monitor view arrive in onItemSelected.
        monitorFragment.setListener(this);
        deviceFragment = restored instanceof DeviceFragment ? (DeviceFragment) restored
                : DeviceFragment.newInstance(R.id.fragment_container);

        // Adding only when nothing was restored avoids stacking a second fragment on top of the
        // restored one.
        if (restored == null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(R.id.fragment_container, monitorFragment);
            ft.commit();
        }

        multiViewMenu = new FloatingMenu(YJStubActivity06.this, mContainer);
        multiViewMenu.setListener(new SwitchFragmentListener(this));
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.i(">>>>>>", "activity onResume, openCamera");
    }

    @Override
    public void onPause() {

        super.onPause();
        Log.i(">>>>>>", "activity onPause------------");
    }

    @Override
    public void onDestroy() {

        // Clears the global flag before the activity is torn down, so the logging switch is off
        // once this screen is gone.
        AppConfig.realTimeVideoLogEnabled = false; // turn off logging
        Logger.d("realTimeVideo", "已关闭实时视频日志监控, " + AppConfig.realTimeVideoLogEnabled);
        super.onDestroy();
    }

    private boolean longPressed = false;
    private boolean keyHandled = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The first down event starts tracking, so the framework can report a long press;
                // repeated downs of a held key set longPressed instead.
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    longPressed = false;
                } else {
                    longPressed = true;
                }
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean handled;
        Log.i(">>>>>>>>", "keyCode, " + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center key release toggles the helper only when the monitor fragment is showing,
                // but the key counts as handled in either fragment.
                Fragment containerFragment = mFragmentManager.findFragmentById(R.id.fragment_container);
                if (containerFragment instanceof MonitorFragment) {
                    ((MonitorFragment) containerFragment).toggleFocusedHelper(YJStubActivity06.this);
                }
                handled = true;
                break;

            case KeyEvent.KEYCODE_MENU:
                toggleMenu();
                handled = true;
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // On the device fragment, the result of scrollFocusedRowIfNeeded decides whether
                // the down key is consumed; otherwise the key goes to default handling.
                Fragment fragment = mFragmentManager.findFragmentById(R.id.fragment_container);
                if (fragment instanceof DeviceFragment) {
                    handled = ((DeviceFragment)fragment).scrollFocusedRowIfNeeded();
                    break;
                }
                // otherwise fall through to the default handling
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {

        // Starts as true so keys blocked while the menu is up are reported as consumed and never
        // reach the views. This method sees both down and up events, so each allowed key press
        // refreshes the monitor fragment twice.
        boolean handled = true;
        // while the menu is showing, only menu, back and center keys get through
        if (!multiViewMenu.isShowing() || KeyEvent.KEYCODE_MENU == event.getKeyCode()
                || KeyEvent.KEYCODE_BACK == event.getKeyCode()
                || KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) {
            Fragment f = mFragmentManager.findFragmentById(R.id.fragment_container);
            if (f instanceof MonitorFragment) {
                ((MonitorFragment) f).refreshAll();
            }
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Returns true when it closed the menu, letting onBackPressed stop there.
     */
    public boolean hideMenuIfShowing() {

        if (multiViewMenu.isShowing()) {
            multiViewMenu.hide(true);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back is resolved in order: close the menu, then let the monitor fragment hide a helper
        // for the focused view, then return from the device fragment to the monitor fragment, and
        // only then fall back to default handling.
        if (hideMenuIfShowing()) {
            return;
        }
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (currentFragment != null) {
            if (currentFragment instanceof MonitorFragment) {
                View focus = getWindow().getDecorView().findFocus();
                boolean handled = false;
                if (focus != null) {
                    handled = ((MonitorFragment) currentFragment).hideHelper(focus);
                }
                if (handled) {
                    return;
                }
            } else if (currentFragment instanceof DeviceFragment) {
                showMonitorFragment();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(int position) {
        // Acts only when the monitor fragment is current. The start location is set before the
        // replace, so the device fragment opens at the chosen position.
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof MonitorFragment) {
            deviceFragment.setStartLocation(position);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, deviceFragment);
            ft.commit();
        }
    }

    private void toggleMenu() {

        // The menu opens or closes only over the monitor fragment, but the analytics event is
        // recorded for every menu key press.
        Fragment f = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (f instanceof MonitorFragment) {
            if (!multiViewMenu.isShowing()) {
                multiViewMenu.show();
                ((MonitorFragment) f).refreshAll();
            } else {
                multiViewMenu.hide(false);
            }
        }
        Analytics.trackCustomEvent(this, "yj_multiview_menu_click", null, null);
    }

    public void showMonitorFragment() {
        // Saves the device fragment's selection before it is replaced, so the next switch back can
        // restore it.
        deviceFragment.saveSelect();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.fragment_container, monitorFragment);
        ft.commit();
    }
}
