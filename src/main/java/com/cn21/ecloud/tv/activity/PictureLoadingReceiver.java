/*
 * Forwards image-download progress broadcasts to the activity's adapter. For the
 * "picture_loading_action" action it reads the progress, total size and URL extras and passes them
 * to updateLoadingProgress. Broadcasts that arrive while the adapter is null are ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PictureLoadingReceiver extends BroadcastReceiver {
    final DisplayPicActivity activity;

    PictureLoadingReceiver(DisplayPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("picture_loading_action")) {
            if (activity.adapter != null) {
                // Missing extras fall back to 0.0 progress and 0 size, and the URL may come back
                // null.
                float progress = intent.getFloatExtra("picture_loading_progress", 0.0F);
                long totalSize = intent.getLongExtra("picture_loading_size", 0L);
                String imageUrl = intent.getStringExtra("picture_loading_url");
                activity.adapter.updateLoadingProgress(imageUrl, progress, totalSize);
            }
        }
    }
}
