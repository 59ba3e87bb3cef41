/*
 * Runs on the looper given at construction. It answers message code 10 by moving focus to the
 * cloud file fragment's first child and ignores any other code.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CloudFileHandler extends Handler {

    final CloudFileFragment cloudFileFragment;

    CloudFileHandler(CloudFileFragment fragment, Looper looper) {
        super(looper);
        this.cloudFileFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                cloudFileFragment.focusFirstChild();
                break;
        }
    }
}
