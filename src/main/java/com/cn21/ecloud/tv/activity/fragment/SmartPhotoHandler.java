/*
 * Handles messages for the smart photo fragment; only message 10 does anything, moving focus into
 * the recycler view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class SmartPhotoHandler extends Handler {
    final SmartPhotoFragment fragment;
    SmartPhotoHandler(SmartPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10: {
                fragment.focusRecyclerView();
                break;
            }
        }
    }
}
