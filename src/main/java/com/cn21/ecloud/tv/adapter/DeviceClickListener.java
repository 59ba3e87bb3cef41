/*
 * Holds the pager container and page position of one device card. On a click it passes them,
 * together with the clicked view, to the adapter's OnItemClickListener. The listener is looked up
 * at click time, and nothing happens if none is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.view.ViewGroup;

class DeviceClickListener implements View.OnClickListener {
    final int position;
    final DeviceBannerAdapter adapter;
    final ViewGroup container;

    DeviceClickListener(DeviceBannerAdapter adapter, ViewGroup container, int position) {
        this.adapter = adapter;
        this.container = container;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(this.container, view, this.position);
        }
    }
}
