/*
 * Message handler for NewestActivity; message code 10 moves focus to the first child, and other
 * codes are ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Message;

class NewestHandler extends Handler {
    final NewestActivity activity;

    NewestHandler(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                this.activity.focusFirstChild();
                break;
        }
    }
}
