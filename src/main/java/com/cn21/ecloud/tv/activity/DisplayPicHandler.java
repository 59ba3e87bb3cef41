/*
 * Handles the slideshow's timed messages for DisplayPicActivity, keyed by msg.what.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Message;

class DisplayPicHandler extends Handler {

    final DisplayPicActivity activity;

    DisplayPicHandler(DisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity has begun finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        // For code 100, the slideshow advances only while autoPlaying is set and the current
        // picture is ready. When nextPicture returns true, autoplay stops and autoPlayFromStart is
        // cleared. Code 101 dismisses the popup menu.
        if (msg.what == 100) {
            if (activity.autoPlaying) {
                if (activity.adapter.isCurrentPictureReady()) {
                    if (activity.nextPicture()) {
                        activity.autoPlayFromStart = false;
                        activity.stopAutoPlay();
                    }
                }
            }
        } else if (msg.what == 101) {
            activity.dismissPopupMenu();
        }
    }
};
