/*
 * Edits a rotation list of devices and the interval time used with it. initData builds the
 * candidate devices from AppConfig.deviceList entries whose platform is 1 and shows them in a
 * DeviceMenuView; chosen devices appear in a TvRecyclerView. Their codes live in selectedCodes,
 * which is written through DeviceHelper.saveMultiDevice after loading, adding and removing.
 * onCreate runs initViews before initData because initData fills views and the adapter that
 * initViews creates. Focus is steered by hand: setControlsFocusable switches the controls on and
 * off around the first-run guide and the menu, and dispatchKeyEvent routes down events to
 * handleNavigationKey or handleMenuKey.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.adapter.DeviceListAdapter;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.PrefsUtils;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.widget.CommonConfirmDialog;
import com.cn21.yj.widget.ConfirmDialog;
import com.cn21.yj.widget.DeviceMenuView;
import com.cn21.yj.widget.TurningTimeDialog;
import com.cn21.yj.widget.TvRecyclerView;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YJStubActivity07 extends BaseActivity implements View.OnClickListener {

    Context mContext;
    Button timeButton, startButton;
    DeviceMenuView menuView;
    ImageView clearButton, addDeviceImage;
    LinearLayout addDeviceLayout;
    List<DeviceInfo> devices;
    DeviceListAdapter adapter;
    TvRecyclerView deviceRecyclerView;
    TurningTimeDialog timeDialog;
    /**
     * Menu item last reset by removeDevice, kept after it has been passed to menuView.updateItem.
     */
    DeviceMenuView.MenuItem pendingItem = null;
    List<String> selectedCodes = new ArrayList<>(); // 保存到底层的设备
    private List<DeviceInfo> candidateDevices; // 设备菜单项
    private List<String> savedCodes = new ArrayList<>(); // 系统保存的可轮播设备

    private Toast toast;
    ConfirmDialog clearDialog;

    /**
     * Interval shown on the time button; 60 is used when the stored preference reads 0.
     */
    int time = 60;
    /**
     * lastRemovedIndex is the list position of the device removed most recently, used to scroll
     * the list back to where the removal happened.
     */
    int lastRemovedIndex = 0, itemCount = 0;
    /**
     * Cap passed to DeviceHelper on every save; addDevice closes the menu once the list reaches
     * it.
     */
    int maxDevices = 32;
    private View guideLayout;
    private Button confirmGuideButton;

    private ViewGroup turningRoot;

    public static void start(Context context) {

        Intent intent = new Intent(context, YJStubActivity07.class);
        context.startActivity(intent);
    }

    /**
     * removeDevice sends message 10000 to this handler 20 ms after refreshing the list.
     */
    Handler mHandler = new FocusHandler(this);

    private DeviceListAdapter.OnDeviceClickListener itemListener = new StubCallbackListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turning_setting);
        mContext = YJStubActivity07.this;
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        // Starts YJStubService with action 0 each time this screen comes to the front.
        Intent intent = new Intent(this, YJStubService.class);
        intent.putExtra("action", 0);
        startService(intent);
        super.onResume();
    }

    private void initViews() {

        turningRoot = (ViewGroup) findViewById(R.id.turning_root);
        menuView = (DeviceMenuView) findViewById(R.id.turning_drawer_menu_view);
        addDeviceImage = (ImageView) findViewById(R.id.turning_add_device_img);
        clearButton = (ImageView) findViewById(R.id.clear_turning_device);
        confirmGuideButton = (Button) findViewById(R.id.yj_turning_guide_confirm);
        startButton = (Button) findViewById(R.id.start_turning_btn);
        timeButton = (Button) findViewById(R.id.turning_time);
        guideLayout = findViewById(R.id.turning_guide_layout);
        deviceRecyclerView = (TvRecyclerView) findViewById(R.id.turning_device_list);
        addDeviceLayout = (LinearLayout) findViewById(R.id.turning_add_device);

        addDeviceLayout.setOnFocusChangeListener(new ImageFocusListener(this));
        clearButton.setOnFocusChangeListener(new ClearButtonFocusListener(this));
        confirmGuideButton.setOnClickListener(this);
        addDeviceLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        timeButton.setOnClickListener(YJStubActivity07.this);
        startButton.setOnClickListener(this);

        // devices is still null here because initData runs afterwards; initData hands the real
        // list over through setDevices.
        adapter = new DeviceListAdapter(mContext, devices);
        adapter.setDeviceListener(itemListener);

        // One-column vertical grid; handleNavigationKey relies on its visible-position queries to
        // move focus into the list.
        layoutManager = new TvGridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.setAdapter(adapter);
        deviceRecyclerView.setHasFixedSize(true);
    }

    TvGridLayoutManager layoutManager;

    private void initData() {

        time = PrefsUtils.geInt(mContext, "turningFile", "turningTime");
        // A missing preference comes back as 0, so, for example, a first run shows "60" on the
        // time button.
        time = time == 0 ? 60 : time;
        timeButton.setText(time + "");
        List<DeviceMenuView.MenuItem> dataList = new ArrayList<>();
        candidateDevices = new ArrayList<>();

        for (DeviceInfo deviceInfo : AppConfig.deviceList) {
            // Only platform 1 devices become menu items. The map is keyed by device code, so a
            // later device with the same code replaces the earlier entry.
            if (1 == deviceInfo.platform) {
                DeviceMenuView.MenuItem item = new DeviceMenuView.MenuItem(false, deviceInfo);
                dataList.add(item);

                candidateDevices.add(deviceInfo);
                codeToItemMap.put(deviceInfo.deviceCode, item);
            }
        }

        // Must run after candidateDevices is filled, because loadSavedDevices keeps only saved
        // codes found among the candidates and fills selectedCodes from them.
        devices = loadSavedDevices();
        // mark the saved devices as selected in the menu
        for (int i = 0; i < selectedCodes.size(); i++) {
            String code = selectedCodes.get(i);
            for (DeviceInfo deviceInfo : candidateDevices) {
                if (code.equals(deviceInfo.deviceCode)) {
                    savedCodes.add(deviceInfo.deviceCode);
                    // Every code in selectedCodes came from a candidate, so the map lookup finds
                    // an item; location is set to 1,1 here and reset to -1,-1 by removeDevice.
                    DeviceMenuView.MenuItem item = codeToItemMap.get(deviceInfo.deviceCode);
                    item.selected = true;
                    item.location[0] = 1;
                    item.location[1] = 1;
                }
            }
        }

        menuView.setDataList(dataList);
        // With no saved devices, the add-device panel takes the list's place.
        if (devices == null || devices.size() == 0) {
            addDeviceLayout.setVisibility(View.VISIBLE);
            deviceRecyclerView.setVisibility(View.GONE);
        } else {
            addDeviceLayout.setVisibility(View.GONE);
            deviceRecyclerView.setVisibility(View.VISIBLE);
        }
        adapter.setDevices(devices);
        setControlsFocusable(true);

        // The guide flag is written as soon as the guide is shown, so it appears only on the first
        // visit. While it is visible, the controls lose focus and the confirm button holds it.
        boolean showedGuide = PrefsUtils.getBoolean(mContext, "showTurningGuide");
        Log.d("+++++++", "  " + showedGuide);
        if (showedGuide) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.bringToFront();
            confirmGuideButton.requestFocus();
            setControlsFocusable(false);
            PrefsUtils.putBoolean(mContext, "showTurningGuide", true);
        }

        menuView.setOnMenuClickListener(new DeviceMenuItemListener(this));
    }


    private void dismissGuide() {
        guideLayout.setVisibility(View.GONE);
        setControlsFocusable(true);
        // setControlsFocusable(true) does not reopen the list's children, so the guide's dismissal
        // unblocks them here.
        deviceRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    private void showTimeDialog() {

        // The dialog opens with the current interval; saving and key handling go through the
        // listener objects set below.
        timeDialog = TurningTimeDialog.create(mContext, time);
        timeDialog.handleKey(10000);
        timeDialog.setConfirmButton(getResources().getString(R.string.yj_dialog_confirm), new SaveTurningTimeClickListener(this));
        timeDialog.setOnKeyListener(new TurningTimeKeyListener(this));
        timeDialog.show();
    }

    private void showClearDialog() {

        clearDialog = ConfirmDialog.create(mContext, getResources().getString(R.string.yj_clear_turning_device), null);
        clearDialog.setCancelable(false); // block cancel key
        // The confirm listener clears the selection, and the cancel listener dismisses the menu.
        clearDialog.setConfirmButton(getResources().getString(R.string.yj_dialog_confirm), new ClearSelectionClickListener(this));
        clearDialog.setCancelButton(getResources().getString(R.string.yj_dialog_cancel), new DismissMenuClickListener(this));
        clearDialog.show();
    }

    final void showDeleteDialog(final String deviceCode) {

        final CommonConfirmDialog deleteDialog = CommonConfirmDialog.create(YJStubActivity07.this,
                getResources().getString(R.string.yj_turning_delete_device), null);
        // The confirm listener receives both the dialog and the device code, so it can close the
        // dialog and run the removal.
        deleteDialog.setConfirmButton(getResources().getString(R.string.yj_dialog_confirm), new DismissAndRunClickListener(YJStubActivity07.this, deleteDialog, deviceCode));
        deleteDialog.setCancelButton(getResources().getString(R.string.yj_dialog_cancel), new DismissDialogClickListener(this, deleteDialog));
        deleteDialog.show();
    }

    final void removeDevice(String deviceCode) {

        // Drops only the first matching code, then saves immediately so the stored list matches
        // the screen.
        for (int i = 0; i < selectedCodes.size(); i++) {
            String code = selectedCodes.get(i);
            if (code != null && deviceCode.equals(code)) {
                selectedCodes.remove(i);
                break;
            }
        }

        // 保存
        DeviceHelper.saveMultiDevice(maxDevices, YJStubActivity07.this, selectedCodes);

        // Removes the first matching device and remembers its position. For example, removing the
        // third of five devices stores 2, and the list then scrolls to position 2, which now holds
        // the former fourth device.
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo item = devices.get(i);
            if (item != null && deviceCode.equals(item.deviceCode)) {
                devices.remove(i);
                lastRemovedIndex = i;
                break;
            }
        }

        // update menu
        pendingItem = menuView.findItemByCode(deviceCode);
        // Resets the menu entry to unselected with location -1,-1, the reverse of what initData
        // sets for saved devices.
        pendingItem.location[0] = -1;
        pendingItem.location[1] = -1;
        pendingItem.selected = false;
        menuView.updateItem(pendingItem);

        // After the last device is removed, the add panel returns and the clear button is dimmed
        // and unfocusable.
        if (devices.size() == 0) {
            // 当删除最后一个设备, clear设备为空
            deviceRecyclerView.setVisibility(View.GONE);
            addDeviceLayout.setVisibility(View.VISIBLE);
            clearButton.setFocusable(false);
            clearButton.setAlpha(0.5f);
        } else {
            // The top controls lose focus ability and the list takes focus; the handler message is
            // sent 20 ms after the scroll.
            timeButton.setFocusable(false);
            startButton.setFocusable(false);
            clearButton.setFocusable(false);
            adapter.setDevices(devices);
            deviceRecyclerView.requestFocus();
            layoutManager.scrollToPosition(lastRemovedIndex);
            Log.d("TurningDebug", "Turning test " + lastRemovedIndex);
            mHandler.sendEmptyMessageDelayed(10000, 20L);
        }
    }

    /**
     * Controls are disabled only when the menu reports that it actually opened.
     */
    final boolean showMenu() {

        boolean isShowing = menuView.showMenu();
        if (isShowing) setControlsFocusable(false);
        return isShowing;
    }

    private boolean hideMenu(boolean force) {
        return menuView.hideMenu(force);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        if (vId == R.id.yj_turning_guide_confirm) {
            dismissGuide();
        } else if (vId == R.id.clear_turning_device) {
            showClearDialog();
        } else if (vId == R.id.turning_add_device) {
            showMenu();
        } else if (vId == R.id.start_turning_btn) {
            // Starting needs more than 4 devices, matching the rule in setControlsFocusable: 5
            // devices launch YJStubActivity08 with the list and time, while 4 do nothing.
            if (devices.size() > 4) {
                YJStubActivity08.start(mContext, devices, time);
            }
        } else if (vId == R.id.turning_time) {
            showTimeDialog();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes the guide, then force-hides the menu, and finishes the activity only
        // when neither was open.
        boolean handled = false;
        if (guideLayout.getVisibility() == View.VISIBLE) {
            dismissGuide();
            handled = true;
        }
        if (!handled) {
            handled = hideMenu(true);
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    final void setControlsFocusable(boolean focused) {

        // Disabling also blocks focus from reaching list rows, which keeps focus on the guide or
        // menu.
        if (!focused) {
            addDeviceLayout.setFocusable(false);
            clearButton.setFocusable(false);
            startButton.setFocusable(false);
            timeButton.setFocusable(false);
            deviceRecyclerView.setFocusable(false);
            deviceRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            addDeviceLayout.setFocusable(true);
            timeButton.setFocusable(true);
            // Re-enabling follows the device count: clear needs at least 1 device and start needs
            // more than 4, and disabled buttons are dimmed to 0.5 alpha.
            if (devices == null || devices.size() <= 0) {
                clearButton.setFocusable(false);
                clearButton.setAlpha(0.5f);
            } else {
                clearButton.setFocusable(true);
                clearButton.setAlpha(1.0f);
            }
            if (devices == null || devices.size() <= 4) {
                startButton.setFocusable(false);
                startButton.setAlpha(0.5f);
            } else {
                startButton.setFocusable(true);
                startButton.setAlpha(1.0f);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are routed here; key-up events always go to default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            boolean handled;
            DeviceMenuView.MenuItem item = getFocusedMenuItem();

            // focus is outside the device menu
            if (item == null) {
                if (handleNavigationKey(event))
                    return true;
                handled = super.dispatchKeyEvent(event);
                return handled;
            }

            // menu list
            if (!menuView.isShowing()) {
                // Focus is on a menu item while the menu is closed, so the key is swallowed.
                return true;
            }
            handled = handleMenuKey(event, item);
            if (handled) {
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    private boolean handleMenuKey(KeyEvent event, DeviceMenuView.MenuItem item) {
        boolean handled = false;
        // Up and down close the menu without forcing it; any other key falls through to default
        // dispatch.
        switch (event.getKeyCode()) {
            // Up and down are consumed after hideMenu(false); other keys in the menu take
            // the default path.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                hideMenu(false);
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * Returns true when it moved or pinned focus itself, and false to let default focus search
     * run.
     */
    private boolean handleNavigationKey(KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from clear or start goes to the time button; up on the time button is
                // swallowed so focus stays on it.
                if (clearButton.isFocused() || startButton.isFocused()) {
                    timeButton.requestFocus();
                    return true;
                } else if (timeButton.isFocused()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // When focus is inside the list and the last row is visible and focused, down is
                // swallowed so focus does not leave the list.
                if (noControlFocused()) {
                    if (devices != null && devices.size() > 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        View v = layoutManager.findViewByPosition(adapter.getItemCount() - 1);
                        if (v.isFocused()) return true;
                    }
                } else if (timeButton.isFocused() && !startButton.isFocusable()) {
                    clearButton.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (clearButton.isFocused()) {
                    // Left from clear goes to start when it is enabled, otherwise to the last
                    // visible list row.
                    if (startButton.isFocusable()) {
                        startButton.requestFocus();
                        return true;
                    } else {
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                        View lastItemView = layoutManager.findViewByPosition(lastItemPosition);
                        lastItemView.requestFocus();
                        return true;
                    }
                } else if (timeButton.isFocused()) {
                    // Left from the time button goes to the add panel when it is shown, otherwise
                    // to the row after the first visible one. That row can be missing, but the key
                    // is still consumed.
                    if (addDeviceLayout.getVisibility() == View.VISIBLE) {
                        addDeviceLayout.requestFocus();
                        return true;
                    } else {
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        View view = layoutManager.findViewByPosition(firstVisible + 1);
                        if (view != null) {
                            view.requestFocus();
                        }
                        return true;
                    }
                } else if (startButton.isFocused()) {
                    // Left from start goes to the add panel when it is shown, otherwise to the
                    // last visible list row.
                    if (addDeviceLayout.getVisibility() == View.VISIBLE) {
                        addDeviceLayout.requestFocus();
                        return true;
                    } else {
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                        View lastItemView = layoutManager.findViewByPosition(lastItemPosition);
                        lastItemView.requestFocus();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    private boolean noControlFocused() {

        return !clearButton.isFocused() && !startButton.isFocused() && !timeButton.isFocused() && !addDeviceLayout.isFocused();
    }


    final void addDevice(DeviceInfo deviceInfo) {
        // Appends the device and refreshes the adapter, then records and saves its code and shows
        // the new count.
        devices.add(deviceInfo);
        adapter.setDevices(devices);
        // Reaching the cap closes the menu instead of scrolling. For example, the 32nd added
        // device closes the menu, while the 31st scrolls to position 30.
        if (devices.size() == maxDevices) {
            hideMenu(true);
        } else {
            // 滚动到新添加的选项
            itemCount = adapter.getItemCount();
            layoutManager.scrollToPosition(itemCount - 1);
        }

        if (deviceRecyclerView.getVisibility() == View.GONE) {
            deviceRecyclerView.setVisibility(View.VISIBLE);
            addDeviceLayout.setVisibility(View.GONE);
        }

        String deviceCode = deviceInfo.deviceCode;

        selectedCodes.add(deviceCode);
        // 保存
        DeviceHelper.saveMultiDevice(maxDevices, mContext, selectedCodes);
        showAddedToast(mContext, devices.size());
    }

    private void showAddedToast(Context context, int count) {

        // One toast is reused, so quick successive adds update its text instead of queueing more
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(context, "已添加" + count + "台设备", Toast.LENGTH_SHORT);
        } else {
            toast.setText("已添加" + count + "台设备");
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    private DeviceMenuView.MenuItem getFocusedMenuItem() {
        // Returns null when focus is not in the menu, which dispatchKeyEvent uses to choose
        // between navigation and menu handling.
        return menuView.getFocusInfo();
    }

    /**
     * Loads the saved device codes, keeps those that are still available and saves the result again.
     */
    private List<DeviceInfo> loadSavedDevices() {
        List<DeviceInfo> dataList = new ArrayList<>();
        List<String> updatedDeviceCodes = DeviceHelper.getMultiDevice(maxDevices, mContext);
        // Null codes and codes with no matching candidate are removed, and i steps back so the
        // next code is not skipped. For example, with A, null, B stored, the null is removed at
        // i=1, i drops to 0, and the next pass reads B at i=1.
        for (int i = 0; i < updatedDeviceCodes.size(); i++) {
            if (updatedDeviceCodes.get(i) != null) {
                boolean removed = true;

                for (DeviceInfo deviceInfo : candidateDevices) {
                    if (updatedDeviceCodes.get(i).equals(deviceInfo.deviceCode)) {
                        dataList.add(deviceInfo);
                        removed = false;

                        selectedCodes.add(deviceInfo.deviceCode);
                    }
                }

                if (removed) {
                    Log.d(">>>>>>", "turning devices remove " + i + "  " + updatedDeviceCodes.get(i));
                    updatedDeviceCodes.remove(i);
                    i--;
                }
            } else {
                updatedDeviceCodes.remove(i);
                i--;
            }
        }

        // Saves selectedCodes rather than the filtered list, so the stored list becomes exactly
        // the codes that matched.
        DeviceHelper.saveMultiDevice(maxDevices, mContext, selectedCodes);
        Log.d(">>>>>>", " save Turning device  " + selectedCodes);
        return dataList;
    }

    /**
     * Maps device codes to menu items; initData fills it and uses it to mark saved devices as
     * selected.
     */
    private Map<String, DeviceMenuView.MenuItem> codeToItemMap = new HashMap<>();
}
