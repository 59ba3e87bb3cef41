/*
 * Dispatches messages posted to the more-photos fragment: code 10 focuses the first child, code 11
 * scrolls to the next item, and any other code is ignored. Both actions run on the handler's
 * looper thread.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class SmartPhotoListMoreHandler extends Handler {
    final SmartPhotoListMoreFragment smartPhotoListMoreFragment;

    SmartPhotoListMoreHandler(SmartPhotoListMoreFragment smartPhotoListMoreFragment) {
        this.smartPhotoListMoreFragment = smartPhotoListMoreFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                smartPhotoListMoreFragment.focusFirstChild();
                break;
            case 11:
                smartPhotoListMoreFragment.scrollToNextItem();
                break;
        }
    }
}
