/*
 * Handler callback for MainActivity: message 10 focuses the first child, other codes are ignored,
 * and returning false lets the Handler's own handleMessage run as well.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
    final MainActivity activity;

    MessageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                activity.focusFirstChild();
                break;

            default:
                break;
        }

        return false;
    }
}
