/*
 * Handler for the first stub activity that resets keyPressCount to 0 when message 2001 arrives,
 * after base handling; every other message gets base handling only.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;

class StubActivity01Handler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2001: {
                activity.keyPressCount = 0;
                break;
            }
        }
    }

    final YJStubActivity01 activity;
    StubActivity01Handler(YJStubActivity01 activity) {
        this.activity = activity;
    }
}
