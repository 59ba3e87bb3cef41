/*
 * Links a D-pad sequence detector to the player: a completed sequence turns isSequenceActive on
 * and refreshes the controls, and backing out turns it off and, if the controls are showing,
 * schedules their hiding.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.cache.DpadSequenceDetector;

class VideoPlayerScreenListener implements DpadSequenceDetector.DpadSequenceListener {
    final VideoPlayerActivity activity;

    VideoPlayerScreenListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onSequenceComplete() {
        this.activity.isSequenceActive = true;
        this.activity.updateControlsVisibility();
    }

    @Override
    public void onSequenceBack() {
        this.activity.isSequenceActive = false;
        if (this.activity.isControlsShowing()) {
            this.activity.scheduleHideControls();
        }
    }
}
