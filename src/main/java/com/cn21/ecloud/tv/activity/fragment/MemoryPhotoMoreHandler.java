/*
 * Handler for the memory "more" fragment that reacts only to message code 10 by focusing the
 * fragment's first child. Every other code is ignored. It runs on the looper of the constructing
 * thread.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class MemoryPhotoMoreHandler extends Handler {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoMoreFragment photoMoreFragment;

    MemoryPhotoMoreHandler(MemoryPhotoMoreFragment memoryPhotoMoreFragment) {
        photoMoreFragment = memoryPhotoMoreFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                photoMoreFragment.focusFirstChild();
                break;
            default:
                break;
        }
    }
}
