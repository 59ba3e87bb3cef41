/*
 * Handles a tap on a grid cell's root view. Slot order 4 with a listener asks to add a device.
 * Otherwise a locked device (four-character decrypted password) goes through openSingleMonitor's
 * verification dialog, and an unlocked one starts the single-view screen directly.
 */
package com.cn21.yj.widget;

import android.util.Log;
import android.view.View;

import com.cn21.yj.activity.YJStubActivity11;

class MonitorClickListener implements View.OnClickListener {

    final LiveViewUnit liveViewUnit;

    MonitorClickListener(LiveViewUnit liveViewUnit) {
        this.liveViewUnit = liveViewUnit;
    }

    @Override
    public void onClick(View v)
    {
        Log.i(">>>>>>", "openSingleMonitor.mOrder,"+liveViewUnit.order);
        // The order check comes first, so slot 4 never opens a bound device while a listener is
        // set.
        if (4 == liveViewUnit.order && liveViewUnit.listener != null) {
            liveViewUnit.listener.onAdd(liveViewUnit);
        } else if (liveViewUnit.deviceInfo != null) {
            if (liveViewUnit.isPasswordValid(liveViewUnit.decryptPassword(liveViewUnit.deviceInfo.password))) {
                liveViewUnit.openSingleMonitor(liveViewUnit.mContext);
            } else {
                YJStubActivity11.start(liveViewUnit.mContext, liveViewUnit.deviceInfo,
                    2);
            }
        }
    }
}
