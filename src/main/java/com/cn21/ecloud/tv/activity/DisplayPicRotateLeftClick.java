/*
 * A click rotates the current picture 90 degrees to the left.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class DisplayPicRotateLeftClick implements View.OnClickListener {
    DisplayPicRotateLeftClick(DisplayPicActivity activity) {
        this.activity = activity;
    }

    final DisplayPicActivity activity;

    @Override
    public void onClick(View v) {
        // The tip hide is posted before the null check, so it is scheduled even when there is no
        // adapter.
        activity.postHideTip();
        if (activity.adapter != null) {
            activity.adapter.rotate(-90);
        }
    }
}
