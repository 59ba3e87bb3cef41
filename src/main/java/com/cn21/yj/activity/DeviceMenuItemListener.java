/*
 * Connects the device menu to the device list of YJStubActivity07. Picking a menu item either adds
 * it, up to maxDevices, or opens the delete dialog for a device already chosen. Hiding the menu
 * returns focus to the list: to its last row when there are devices, or otherwise to the add and
 * time controls, with start and clear disabled.
 */
package com.cn21.yj.activity;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cn21.yj.widget.DeviceMenuView;

class DeviceMenuItemListener implements DeviceMenuView.OnMenuEventListener {
    final YJStubActivity07 activity;

    DeviceMenuItemListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelected(DeviceMenuView.MenuItem item) {
        Log.d(">>>>>>", "activity, OnMenuClickListener.OnItemSelect");
        // pendingItem is set before any branch, so the delete dialog and later handlers can read
        // the item just picked.
        activity.pendingItem = item;
        if (!item.selected) {
            // Items are added only while the list holds fewer than maxDevices; at the limit a
            // toast is shown and the item is left unchanged.
            if (activity.devices.size() < activity.maxDevices) {
                item.selected = true;
                // Location 1,1 marks a selected item; ClearSelectionClickListener resets it to
                // -1,-1.
                item.location[0] = 1;
                item.location[1] = 1;
                activity.menuView.updateItem(item);
                activity.addDevice(item.deviceInfo);
            } else {
                Toast.makeText(activity.mContext, "最多添加32个", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Picking an item that is already selected asks whether to delete its device instead
            // of adding it again.
            activity.showDeleteDialog(item.deviceInfo.deviceCode);
        }
    }

    @Override
    public void onMenuHidden() {
        // The list is made focusable again and lets its children take focus first.
        activity.deviceRecyclerView.setFocusable(true);
        activity.deviceRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (activity.devices != null && activity.devices.size() != 0) {
            activity.itemCount = activity.adapter.getItemCount();

            Log.d("wangchl", "Turning test " + activity.itemCount);
            // The list scrolls to its last row, and message 10001 is posted to the activity's
            // handler to focus that row after 20 ms.
            activity.layoutManager.scrollToPosition(activity.itemCount - 1);
            activity.mHandler.sendEmptyMessageDelayed(10001, 20);
        } else {
            // With no devices, start and clear are disabled and dimmed, and focus can only go to
            // the add-device layout and the time button.
            activity.clearButton.setFocusable(false);
            activity.clearButton.setAlpha(0.5f);
            activity.startButton.setFocusable(false);
            activity.startButton.setAlpha(0.5f);
            activity.addDeviceLayout.setFocusable(true);
            activity.timeButton.setFocusable(true);
        }
    }
}
