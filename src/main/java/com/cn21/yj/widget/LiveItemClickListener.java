/*
 * Handles a tap on the whole tile: in the tile with order 4 it asks the listener to add a device,
 * otherwise it opens a bound device through the lock dialog or straight into the single view.
 */
package com.cn21.yj.widget;

import android.util.Log;
import android.view.View;

import com.cn21.yj.activity.YJStubActivity02;

class LiveItemClickListener implements View.OnClickListener {

    final LiveGridItem owner;

    LiveItemClickListener(LiveGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.i(">>>>>>", "openSingleMonitor.mOrder," + owner.order);
        // The order check comes first, so tile 4 offers adding even when a device is bound.
        if (4 == owner.order && owner.listener != null) {
            owner.listener.onAdd(owner);
        } else if (owner.deviceInfo != null) {
            if (owner.isPasswordValid(owner.decryptPassword(owner.deviceInfo.password))) {
                owner.openDevice(owner.mContext);
            } else {
                YJStubActivity02.launch(owner.mContext,
                        owner.deviceInfo, 2);
            }
        }
    }
}
