/*
 * A click refreshes the activity's fragment through refreshFragment.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtCityPhotoMoreClick implements View.OnClickListener {
    YtCityPhotoMoreClick(YtCityPhotoMoreActivity activity) {
        this.activity = activity;
    }

    final YtCityPhotoMoreActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshFragment();
    }
}
