/*
 * Passes clicks from the device list to YJStubActivity07: the add tile opens the device menu, and
 * a device tile opens the delete dialog for its code.
 */
package com.cn21.yj.activity;

import com.cn21.yj.adapter.DeviceListAdapter;

class StubCallbackListener implements DeviceListAdapter.OnDeviceClickListener {
    final YJStubActivity07 activity;

    StubCallbackListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        activity.showMenu();
    }

    @Override
    public void onDeviceClick(String deviceCode) {
        activity.showDeleteDialog(deviceCode);
    }
}
