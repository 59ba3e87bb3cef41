/*
 * Handler for the video "more" fragment: what 10 focuses the first child, 11 scrolls to the next
 * item, and any other code is dropped.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler — 处理焦点更新和自动滚动
 */
class VideoMoreHandler extends Handler {
    final PersonalVideoMoreFragment fragment;

    VideoMoreHandler(PersonalVideoMoreFragment f, Looper loop) {
        // Runs on the caller's Looper, which decides the thread these fragment calls happen on.
        super(loop);
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                fragment.focusFirstChild();
                break;
            case 11:
                fragment.scrollToNextItem();
                break;
        }
    }
}
