/*
 * A click refreshes the photo fragment through refreshPhotoFragment.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class YtPhotoMoreClick implements View.OnClickListener {
    YtPhotoMoreClick(YtPhotoMoreActivity activity) {
        this.activity = activity;
    }

    final YtPhotoMoreActivity activity;

    @Override
    public void onClick(View v) {
        activity.refreshPhotoFragment();
    }
}
