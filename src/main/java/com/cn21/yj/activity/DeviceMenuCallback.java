/*
 * Reacts to picks in the device menu of a multi-page grid of camera slots. currentPosition holds
 * the page index in cell 0 and the slot position in cell 1, and is set before the menu opens.
 * Picking an unplaced item evicts any device already in that slot, records the new placement on
 * the item, binds the device into the page's fragment and closes the menu. Picking an item that is
 * already placed opens the delete dialog if it sits in the current slot, and the occupied dialog
 * otherwise.
 */
package com.cn21.yj.activity;

import android.util.Log;

import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.widget.DeviceMenuView;
import com.cn21.yj.widget.MonitorFragment2;

class DeviceMenuCallback implements DeviceMenuView.OnMenuEventListener {
    @Override
    public void onDeviceSelected(DeviceMenuView.MenuItem item) {
        Log.i(">>>>>", "activity, OnMenuClickListener.onItemSelect");

        /**
         *  未使用
         *      将对该项进行布局，更新 location，selected=true; 菜单项高亮
         *  已使用
         *      在同一位置时询问是否删除，否则提示该项已被布局到其它位置
         */
        activity.selectedItem = item;
        if (!item.selected) {
            MonitorFragment2 fragment = (MonitorFragment2) activity.fragments.get(activity.currentPosition[0]);
            // getDeviceInfo is given position minus one, while setDeviceInfo below is given the
            // raw position. For slot 3, index 2 is read and slot 3 is written, so the two offsets
            // must change together.
            DeviceInfo deviceInfo = fragment.getDeviceInfo(activity.currentPosition[1] - 1);

            //放置过摄像头
            if (deviceInfo != null) {
                DeviceMenuView.MenuItem delMenuItem = activity.menuView.findItemByCode(deviceInfo.deviceCode);
                if (delMenuItem != null) {
                    delMenuItem.selected = false;
                    // -1 in both location cells marks the evicted item as unplaced, the same value
                    // the placed branch tests against.
                    delMenuItem.location[0] = -1;
                    delMenuItem.location[1] = -1;
                    activity.menuView.updateItem(delMenuItem);
                }
            }
            // The layout is saved after the eviction but before the new item is recorded on itself
            // or on the fragment.
            activity.saveDeviceLayout(0);

            item.selected = true;
            item.location[0] = activity.currentPosition[0];
            item.location[1] = activity.currentPosition[1];
            activity.menuView.updateItem(item);

            fragment.setDeviceInfo(item.location[1], item.deviceInfo);
            activity.boundDeviceCodes.add(item.deviceInfo.deviceCode);
            activity.hideMenu();
        } else { //已选中
            // An item marked selected whose location[0] is still -1 matches neither branch, so
            // picking it does nothing.
            if (item.location[0] > -1) {
                // 在同一位置
                if (item.location[0] == activity.currentPosition[0]
                        && item.location[1] == activity.currentPosition[1]) {
                    // 点击该项，询问是否删除
                    activity.showDeleteDialog();
                } else {
                    // 该菜单项已放在其它位置
                    activity.showOccupiedDialog();
                }
            }
        }
    }

    @Override
    public void onMenuHidden() {
        // Once the menu has slid out, the pager and every cell of the current page become
        // focusable again, and the slot being edited is refocused.
        activity.viewPager.setFocusable(true);
        MonitorFragment2 fragment = (MonitorFragment2) activity.fragments.get(activity.currentPosition[0]);
        fragment.setAllFocusable(true);
        fragment.focusGridView(activity.currentPosition[1]);
    }

    final YJStubActivity05 activity;
    DeviceMenuCallback(YJStubActivity05 activity) {
        this.activity = activity;
    }
}
