/*
 * A click finishes the DisplayPicActivity it was built with.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class DisplayPicFinishClick implements View.OnClickListener {
    DisplayPicFinishClick(DisplayPicActivity activity) {
        this.activity = activity;
    }

    final DisplayPicActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
