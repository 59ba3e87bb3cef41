/*
 * Runs work for the photo fragment on the thread whose looper it was created on. Message 10 moves
 * focus to the first child of the list; other codes are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class PhotoFragmentHandler extends Handler {

    final YtCityPhotoFragment fragment;

    PhotoFragmentHandler(YtCityPhotoFragment fragment) {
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
