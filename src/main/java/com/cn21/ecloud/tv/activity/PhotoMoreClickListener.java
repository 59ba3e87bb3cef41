/*
 * Click handler that asks the photo-more screen to refresh its photos, whichever view was clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class PhotoMoreClickListener implements View.OnClickListener {
    final PhotoMoreActivity photoMoreActivity;

    PhotoMoreClickListener(PhotoMoreActivity photoMoreActivity) {
        this.photoMoreActivity = photoMoreActivity;
    }

    @Override
    public void onClick(View v) {
        photoMoreActivity.refreshPhotos();
    }
}
