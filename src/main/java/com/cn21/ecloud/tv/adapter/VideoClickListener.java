/*
 * Forwards a click on a video tile in AppStoreAdapter to its coverItemListener with the video
 * captured at bind time, doing nothing while that listener is null.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.AppStoreVideo;

class VideoClickListener implements View.OnClickListener {
    final AppStoreAdapter.AppStoreViewHolder holder;
    final AppStoreVideo video;

    VideoClickListener(AppStoreAdapter.AppStoreViewHolder holder, AppStoreVideo video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.coverItemListener != null) {
            holder.adapter.coverItemListener.onCoverClick(video);
        }
    }
}
