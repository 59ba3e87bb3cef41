/*
 * A click schedules the controls to hide and rotates the current picture 90 degrees left when an
 * adapter exists.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtDisplayPicRotateLeftClick implements View.OnClickListener {
    YtDisplayPicRotateLeftClick(YtDisplayPicActivity activity) {
        this.activity = activity;
    }

    final YtDisplayPicActivity activity;

    @Override
    public void onClick(View v) {
        activity.scheduleControlHide();
        if (activity.picAdapter != null) {
            activity.picAdapter.rotate(-90);
        }
    }
}
