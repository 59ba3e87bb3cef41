/*
 * Handler for DeviceMenuView: message 1001 tells the menu's click listener that the menu was
 * hidden, and any other code is ignored.
 */
package com.cn21.yj.widget;

import android.os.Handler;
import android.os.Message;

class DeviceMenuHandler extends Handler {
    final DeviceMenuView menuView;

    DeviceMenuHandler(DeviceMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // timeout message posted by the menu view
            case 1001:
                // The listener is read when the message is delivered, so one cleared after posting
                // gets no call.
                if (menuView.menuClickListener != null) {
                    menuView.menuClickListener.onMenuHidden();
                }
                break;
        }
    }
}
