/*
 * Handles a click on one video in a group row by telling the adapter's item click listener which
 * video was clicked, when a listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.AppStoreVideo;

import java.util.ArrayList;
import java.util.List;

class VideoGroupClickListener implements View.OnClickListener {
    final AppStoreAdapter2.VideoGroupViewHolder holder;
    final int position;
    final List videos;
    final AppStoreVideo video;

    VideoGroupClickListener(AppStoreAdapter2.VideoGroupViewHolder holder, int position, List videos, AppStoreVideo video) {
        this.holder = holder;
        this.position = position;
        this.videos = videos;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            List list = new ArrayList();
            // When the row continues the previous item's category, that item's videos go first.
            // Position must then be at least 1.
            if (holder.sameCategoryAsPrevious) {
                list.addAll(holder.adapter.items.get(position - 1).list);
            }
            list.addAll(videos);
            holder.adapter.itemClickListener.onVideoClick(video);
        }
    }
}
