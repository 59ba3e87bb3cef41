/*
 * Click handler for a DisplayPicActivity action that first dismisses the activity's popup menu and
 * then toggles its auto-play.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class DisplayPicActionClickListener implements View.OnClickListener {
    final DisplayPicActivity activity;

    DisplayPicActionClickListener(DisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopupMenu();
        activity.toggleAutoPlay();
    }
}
