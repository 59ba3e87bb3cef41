/*
 * Handler for the memory photo fragment that acts only on message code 10, which focuses the
 * fragment's first child; other codes are ignored. It runs on the looper of the thread that
 * constructs it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class MemoryPhotoHandler extends Handler {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    MemoryPhotoHandler(MemoryPhotoFragment memoryPhotoFragment) {
        photoFragment = memoryPhotoFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                photoFragment.focusFirstChild();
                break;
            default:
                break;
        }
    }
}
