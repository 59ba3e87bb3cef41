/*
 * Handler bound to GeneralMoreActivity and to the looper of the thread that constructs it; a
 * message with what 10 makes the activity focus its first child, and every other code is ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Message;

class GeneralMoreHandler extends Handler {
    final GeneralMoreActivity activity;

    GeneralMoreHandler(GeneralMoreActivity generalMoreActivity) {
        this.activity = generalMoreActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10:
            activity.focusFirstChild();
            break;
        default:
            break;
        }
    }
}
