/*
 * Rotate button handler: it schedules the tip to hide, then turns the current picture a quarter
 * turn through the adapter, skipping the rotation while no adapter is set.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class DisplayPicRotateClickListener implements View.OnClickListener {
    final DisplayPicActivity activity;

    DisplayPicRotateClickListener(DisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postHideTip();
        if (activity.adapter != null) {
            activity.adapter.rotate(90);
        }
    }
}
