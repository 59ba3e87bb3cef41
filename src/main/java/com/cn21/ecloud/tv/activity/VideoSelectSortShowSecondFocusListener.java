/*
 * Mirror of the first-focus handler: gaining focus shows the month text and makes the year text
 * invisible, still taking layout space; losing focus does nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class VideoSelectSortShowSecondFocusListener implements View.OnFocusChangeListener {
    final VideoSelectSortNewActivity activity;

    VideoSelectSortShowSecondFocusListener(VideoSelectSortNewActivity videoSelectSortNewActivity) {
        this.activity = videoSelectSortNewActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.monthText.setVisibility(View.VISIBLE);
            this.activity.yearText.setVisibility(View.INVISIBLE);
        }
    }
}
