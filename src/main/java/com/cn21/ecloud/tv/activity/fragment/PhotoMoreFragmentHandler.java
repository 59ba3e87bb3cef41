/*
 * Dispatches messages for the more-photos fragment on the thread whose looper it was created on.
 * Message 10 focuses the first child and 11 advances the slideshow by one tick; any other code
 * does nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class PhotoMoreFragmentHandler extends Handler {

    final YtCityPhotoMoreFragment fragment;

    PhotoMoreFragmentHandler(YtCityPhotoMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                fragment.focusFirstChild();
                break;
            case 11:
                fragment.slideshowTick();
                break;
        }
    }
}
