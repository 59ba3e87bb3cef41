/*
 * Switches the device tab to the device tapped in the banner, loads its files, then moves focus to
 * the file list so remote navigation continues there.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.tv.adapter.DeviceBannerAdapter;

class DeviceItemClickListener implements DeviceBannerAdapter.OnItemClickListener {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceItemClickListener(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int index) {
        // The banner index is used directly as an index into devices.
        deviceFragment.selectedDevice = deviceFragment.devices.get(index);
        deviceFragment.loadContent(true);
        deviceFragment.listView.setFocusable(true);
        deviceFragment.listView.requestFocus();
    }
}
