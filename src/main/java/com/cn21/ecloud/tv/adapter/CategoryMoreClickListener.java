/*
 * Forwards a click on a row's more tile to the adapter's ItemClickListener as onVideoListClick
 * with that row's list; with no listener set, the click does nothing.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.analysis.bean.AppStoreVideoList;

class CategoryMoreClickListener implements View.OnClickListener{
    final AppStoreAdapter2.VideoGroupViewHolder holder;
    final AppStoreVideoList videoList;

    CategoryMoreClickListener(AppStoreAdapter2.VideoGroupViewHolder holder, AppStoreVideoList videoList) {
        this.holder = holder;
        this.videoList = videoList;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.itemClickListener != null) {
            holder.adapter.itemClickListener.onVideoListClick(videoList);
        }
    }
}
