/*
 * Reacts to D-pad sequences by showing or hiding the picture adapter's overlay. Both callbacks do
 * nothing while picAdapter is null.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.cache.DpadSequenceDetector;

class YtDisplayPicControlListener implements DpadSequenceDetector.DpadSequenceListener {
    YtDisplayPicControlListener(YtDisplayPicActivity activity) {
        this.activity = activity;
    }

    final YtDisplayPicActivity activity;

    @Override
    public void onSequenceComplete() {
        if (activity.picAdapter != null) {
            // The overlay is enabled before showOverlay is called. onSequenceBack only hides it,
            // and only when it is already showing.
            activity.picAdapter.setOverlayEnabled(true);
            activity.picAdapter.showOverlay();
        }
    }

    @Override
    public void onSequenceBack() {
        if (activity.picAdapter != null) {
            if (activity.picAdapter.isOverlayShowing()) {
                activity.picAdapter.hideOverlay();
            }
        }
    }
}
