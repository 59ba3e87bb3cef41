/*
 * Forwards a click on a device tile to the adapter's listener, using the position stored in the
 * view's tag at bind time.
 */
package com.cn21.yj.adapter;

import android.view.View;

class DeviceItemClickListener implements View.OnClickListener {
    final DeviceAdapter2 adapter;

    DeviceItemClickListener(DeviceAdapter2 adapter) {this.adapter = adapter;}

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        adapter.listener.onDeviceClick(position);
    }
}
