/*
 * Turns message 10 into a request to focus the first child of the owning app store video list
 * fragment; every other message code is dropped.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class AppStoreVideoListHandler extends Handler {
    final AppStoreVideoListMoreFragment appStoreFragment;

    AppStoreVideoListHandler(AppStoreVideoListMoreFragment appStoreFragment) {
        this.appStoreFragment = appStoreFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                appStoreFragment.focusFirstChild();
                break;
        }
    }
}
