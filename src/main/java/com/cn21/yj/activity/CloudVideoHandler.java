/*
 * Dispatches messages on the looper this handler is bound to. Code 10 calls focusFirstItem on the
 * given activity, and every other code is dropped without effect.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;

class CloudVideoHandler extends Handler {
    final static int MESSAGE_FOCUS_FIRST_ITEM = 10;
    final CloudVideoActivity cloudVideoActivity;

    CloudVideoHandler(CloudVideoActivity cloudVideoActivity) {
        this.cloudVideoActivity = cloudVideoActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_FOCUS_FIRST_ITEM:
                cloudVideoActivity.focusFirstItem();
                break;

        }
    }
}
