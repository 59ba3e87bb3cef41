/*
 * Handles a click on a whole live tile. The tile with order 4 asks the action listener to add a
 * device, if one is set. Any other tile holding a device goes through openDevice when its
 * decrypted password is a valid 4-character code, and otherwise launches YJStubActivity02
 * directly.
 */
package com.cn21.yj.widget;

import android.util.Log;
import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.activity.YJStubActivity02;

class MonitorClickListener2 implements View.OnClickListener {
    final MultiLiveView owner;

    MonitorClickListener2(MultiLiveView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Log.i(">>>>>>", "openSingleMonitor.mOrder," + owner.order);
        if (4 == owner.order && owner.actionListener != null) {
            owner.actionListener.onAddDevice(R.id.add_device, owner.order);
        } else {
            if (null != owner.deviceInfo) {
                if (owner.isValidPassword(owner.decryptPassword(owner.deviceInfo.password))) {
                    owner.openDevice(owner.mContext);
                } else {
                    YJStubActivity02.launch(owner.mContext, owner.deviceInfo, 2);
                }
            }
        }
    }
}
