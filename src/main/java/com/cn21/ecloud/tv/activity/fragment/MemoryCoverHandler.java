/*
 * Handler for MemoryCoverFragment that reacts only to message 10 by moving focus to the fragment's
 * first child; every other message code is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class MemoryCoverHandler extends Handler {
    final MemoryCoverFragment fragment;

    MemoryCoverHandler(MemoryCoverFragment memoryCoverFragment) {
        this.fragment = memoryCoverFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10:
                this.fragment.focusFirstChild();
            default:
        }
    }
}
