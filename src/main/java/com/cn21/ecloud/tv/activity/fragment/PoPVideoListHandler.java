/*
 * Handles messages for the video list fragment on the looper of the thread that created the
 * handler. Message 10 asks the fragment to focus its first child, and any other message is
 * ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class PoPVideoListHandler extends Handler {
    final PoPVideoListFragment fragment;

    PoPVideoListHandler(PoPVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                fragment.requestFirstChildFocus();
                break;
        }
    }
}
