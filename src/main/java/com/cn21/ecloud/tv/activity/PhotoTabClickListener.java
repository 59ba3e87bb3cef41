/*
 * Click handler that asks the photo tab screen to refresh its photos, whichever view was clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class PhotoTabClickListener implements View.OnClickListener {
    final PhotoTabActivity photoTabActivity;

    PhotoTabClickListener(PhotoTabActivity photoTabActivity) {
        this.photoTabActivity = photoTabActivity;
    }

    @Override
    public void onClick(View v) {
        photoTabActivity.refreshPhotos();
    }
}
