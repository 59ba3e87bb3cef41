/*
 * Triggers paging and scroll-tip updates as the video grid scrolls.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class VideoScrollListener extends RecyclerView.OnScrollListener {
    final VideoFragment videoFragment;
    final TvGridLayoutManager gridLayoutManager;

    VideoScrollListener(VideoFragment videoFragment, TvGridLayoutManager gridLayoutManager) {
        this.videoFragment = videoFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        // Once the adapter reports no more data, neither paging nor the scroll-tip update runs.
        if (!videoFragment.adapter.hasMoreData())
            return;
        // More items load only when the last adapter position is visible, e.g. position 39 of 40
        // items.
        if (lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1)
            videoFragment.loadMore(firstVisibleItem);

        videoFragment.checkScrollTip(gridLayoutManager);
    }
}
