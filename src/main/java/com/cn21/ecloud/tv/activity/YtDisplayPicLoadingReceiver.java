/*
 * Sends picture-loading broadcasts to the adapter's progress display.
 */
package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class YtDisplayPicLoadingReceiver extends BroadcastReceiver {
    YtDisplayPicLoadingReceiver(YtDisplayPicActivity activity) {
        this.activity = activity;
    }

    final YtDisplayPicActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getAction().equals("picture_loading_action")) {
            return;
        }
        if (activity.picAdapter == null) {
            return;
        }
        // A missing extra gives 0 progress, 0 for the size value and a null URL. The URL tells the
        // adapter which picture the update is for.
        float progress = intent.getFloatExtra("picture_loading_progress", 0f);
        long speed = intent.getLongExtra("picture_loading_size", 0L);
        String imageUrl = intent.getStringExtra("picture_loading_url");
        activity.picAdapter.updateLoadingProgress(imageUrl, progress, speed);
    }
}
