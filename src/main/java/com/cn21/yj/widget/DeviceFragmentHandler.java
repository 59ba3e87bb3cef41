/*
 * Handler for a DeviceFragment that requests the fragment's first focus on message 1001, but only
 * while autoFocus is set. It clears the flag afterwards, so later 1001 messages do nothing until
 * the flag is set again.
 */
package com.cn21.yj.widget;

import android.os.Handler;
import android.os.Message;

class DeviceFragmentHandler extends Handler {

    final DeviceFragment fragment;

    DeviceFragmentHandler(DeviceFragment deviceFragment) {
        this.fragment = deviceFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1001:
                if (fragment.autoFocus){
                    fragment.requestFirstFocus();
                    fragment.autoFocus = false;
                }
                break;
            default:
                break;

        }
    }
}
