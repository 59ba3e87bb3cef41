/*
 * Message handler for the photo "more" fragment: what 10 focuses the first child, what 11 calls
 * autoSlideNext, and any other code is ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Handler：处理焦点更新和滚动
 */
class PhotoMoreHandler extends Handler {
    final PersonalPhotoMoreFragment fragment;

    /**
     * Uses the default Handler constructor, so it is bound to the looper of the thread that
     * creates it.
     */
    PhotoMoreHandler(PersonalPhotoMoreFragment f) { this.fragment = f; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                fragment.focusFirstChild();
                break;
            case 11:
                fragment.autoSlideNext();
                break;
        }
    }
}
