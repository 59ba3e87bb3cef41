/*
 * Sends a tile click to the adapter's listener: the "#" tag means the add tile and calls
 * onAddClick, and any other tag is passed to onDeviceClick as the device code.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.R;

class ItemClickListener implements View.OnClickListener{

    final DeviceListAdapter adapter;

    ItemClickListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String deviceCode = (String) view.getTag(R.id.yj_turning_device_code);
        if(deviceCode.equals("#")){
            // Without a registered listener the click does nothing.
            if(adapter.deviceListener != null){
                adapter.deviceListener.onAddClick();
            }
        }else{
            if(adapter.deviceListener != null){
                adapter.deviceListener.onDeviceClick(deviceCode);
            }
        }
    }
}
