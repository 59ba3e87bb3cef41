/*
 * Focus handler that, on gaining focus, shows the year text and makes the month text invisible but
 * still taking space; losing focus changes nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class VideoSelectSortShowFirstFocusListener implements View.OnFocusChangeListener {
    final VideoSelectSortNewActivity activity;

    VideoSelectSortShowFirstFocusListener(VideoSelectSortNewActivity videoSelectSortNewActivity) {
        this.activity = videoSelectSortNewActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.yearText.setVisibility(View.VISIBLE);
            this.activity.monthText.setVisibility(View.INVISIBLE);
        }
    }
}
