/*
 * Routes clicks on the left and right arrow buttons of a DisplayPicActivity to its
 * previous-picture and next-picture methods; any other view id matches no case and does nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class DisplayPicClickListener implements View.OnClickListener {
    final DisplayPicActivity activity;

    DisplayPicClickListener(DisplayPicActivity displayPicActivity) {
        this.activity = displayPicActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.ibtn_left:
            prevAction(v);
            break;
        case R.id.ibtn_right:
            nextAction(v);
            break;
        }
    }

    /**
     * The view argument is unused; which picture comes next is decided by the activity.
     */
    private void nextAction(View v){
        activity.nextPicture();
    }

    private void prevAction(View v){
        activity.previousPicture();
    }
}
