/*
 * Handles the floating menu of YJStubActivity06 by looking up the fragment now in
 * fragment_container. When MonitorFragment is shown, adding swaps in the activity's
 * deviceFragment, and hiding the menu gives focus back through requestLastFocus.
 */
package com.cn21.yj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.cn21.yj.R;
import com.cn21.yj.widget.FloatingMenu;
import com.cn21.yj.widget.MonitorFragment;

class SwitchFragmentListener implements FloatingMenu.MenuListener {
    final YJStubActivity06 activity;

    SwitchFragmentListener(YJStubActivity06 activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClicked() {
        final Fragment fragment = activity.mFragmentManager.findFragmentById(R.id.fragment_container);
        // Nothing happens unless the monitor fragment is current.
        if (fragment instanceof MonitorFragment) {
            // The start location is set before the transaction, so the fragment has it when it is
            // attached.
            activity.deviceFragment.setStartLocation(0);
            FragmentTransaction transaction = activity.mFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, activity.deviceFragment);
            transaction.commit();
        }
    }

    @Override
    public void onMenuHidden() {
        final Fragment fragment = activity.mFragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment instanceof MonitorFragment) {
            activity.monitorFragment.requestLastFocus();
        }
    }
}
