/*
 * Receives slot actions from a grid page. Before acting, it records the target in currentPosition:
 * the pager's current page in cell 0 and the slot position in cell 1. Add and update both open the
 * device menu. Delete looks up the menu item for the device code and shows the delete dialog only
 * when one is found. Every method returns false.
 */
package com.cn21.yj.activity;

import android.util.Log;

import com.cn21.yj.widget.MonitorFragment2;

class MonitorFragmentCallback implements MonitorFragment2.FocusCallback {
    @Override
    public boolean onAdd(int index, int position) {
        // Add and update both open the same menu; only the log text differs.
        activity.currentPosition[0] = activity.viewPager.getCurrentItem();
        activity.currentPosition[1] = position;
        Log.i(">>>>>", "activity.callback.onAdd,location:" + activity.currentPosition[0] + "->" + activity.currentPosition[1]);
        activity.showMenu();
        return false;
    }

    @Override
    public boolean onUpdate(int index, int position) {
        activity.currentPosition[0] = activity.viewPager.getCurrentItem();
        activity.currentPosition[1] = position;
        Log.i(">>>>>", "activity.callback.onUpdate,location:" + activity.currentPosition[0] + "->" + activity.currentPosition[1]);
        activity.showMenu();
        return false;
    }

    @Override
    public boolean onDeviceDelete(String deviceCode, int position) {
        activity.currentPosition[0] = activity.viewPager.getCurrentItem();
        activity.currentPosition[1] = position;
        activity.selectedItem = activity.menuView.findItemByCode(deviceCode);
        // When no menu item matches the code, selectedItem is set to null and no dialog appears.
        if (activity.selectedItem != null) {
            //弹出选择框
            activity.showDeleteDialog();
        }
        return false;
    }

    final YJStubActivity05 activity;
    MonitorFragmentCallback(YJStubActivity05 activity) {
        this.activity = activity;
    }
}
