/*
 * Connects a D-pad key-sequence detector to the activity's slideshow. A completed sequence
 * switches the adapter into slideshow mode and starts playback. A back sequence stops playback
 * only while a slideshow is playing. Both do nothing while the adapter is null.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.cache.DpadSequenceDetector;

class SlideshowCallback implements DpadSequenceDetector.DpadSequenceListener {
    final DisplayPicActivity activity;

    SlideshowCallback(DisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSequenceComplete() {
        if (activity.adapter != null) {
            activity.adapter.setSlideshowMode(true);
            activity.adapter.startSlideshow();
        }
    }

    @Override
    public void onSequenceBack() {
        if (activity.adapter == null || !activity.adapter.isSlideshowPlaying()) {
            return;
        }

        activity.adapter.stopSlideshow();
    }
}
