/*
 * Clears every selected device in YJStubActivity07. Each device's menu item is unselected and
 * redrawn, the emptied code list is saved, and the adapter is reset. The confirmation dialog then
 * closes, the list is swapped for the add-device layout, and the start and clear buttons are
 * disabled.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.widget.DeviceMenuView;

import java.util.ArrayList;
import java.util.List;

class ClearSelectionClickListener implements View.OnClickListener {
    final YJStubActivity07 activity;

    ClearSelectionClickListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<DeviceMenuView.MenuItem> items = new ArrayList<DeviceMenuView.MenuItem>();

        for (int i = 0; i < activity.devices.size(); i++) {
            // Null entries in devices are skipped.
            if (activity.devices.get(i) == null) {
                continue;
            }
            // pendingItem is overwritten on each pass, so after the loop it holds the item of the
            // last device that is not null, or null.
            activity.pendingItem = activity.menuView
                    .findItemByCode(activity.devices.get(i).deviceCode);
            if (activity.pendingItem != null) {
                activity.pendingItem.selected = false;
                // Location is reset to -1,-1; DeviceMenuItemListener sets it to 1,1 when an item
                // is selected.
                activity.pendingItem.location[0] = -1;
                activity.pendingItem.location[1] = -1;

                items.add(activity.pendingItem);
                activity.menuView.updateItem(activity.pendingItem);
            }
        }
        activity.selectedCodes.clear();
        // The selection is saved after selectedCodes is cleared, so the stored list is empty.
        DeviceHelper.saveMultiDevice(activity.maxDevices, activity.mContext, activity.selectedCodes);
        activity.devices.clear();
        activity.adapter.setDevices(activity.devices);

        activity.clearDialog.dismiss();
        activity.deviceRecyclerView.setVisibility(View.GONE);
        activity.addDeviceLayout.setVisibility(View.VISIBLE);
        // With no devices left, start and clear lose focusability and are dimmed to half alpha.
        activity.startButton.setFocusable(false);
        activity.startButton.setAlpha(0.5f);
        activity.clearButton.setFocusable(false);
        activity.clearButton.setAlpha(0.5f);
    }
}
