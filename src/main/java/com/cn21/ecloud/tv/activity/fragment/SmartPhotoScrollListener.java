/*
 * Drives paging and the music-status event for the smart photo grid. Scrolling to the end asks the
 * fragment for more photos, and each scroll posts 4 or 3 to the music-change EventBus topic.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class SmartPhotoScrollListener extends RecyclerView.OnScrollListener {
    final TvGridLayoutManager layoutManager;
    final SmartPhotoFragment smartPhotoFragment;

    SmartPhotoScrollListener(SmartPhotoFragment smartPhotoFragment, TvGridLayoutManager tvGridLayoutManager) {
        this.smartPhotoFragment = smartPhotoFragment;
        layoutManager = tvGridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int itemCount = recyclerView.getAdapter().getItemCount();
        int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Compares with >= against the last index, so with 30 items a last visible position of 29
        // triggers refreshPhotos, which is given the first fully visible position.
        if (smartPhotoFragment.photoAdapter.hasMore() && findLastVisibleItemPosition >= --itemCount) {
            smartPhotoFragment.refreshPhotos(findFirstCompletelyVisibleItemPosition);
        }
        // A value of -1, when no item is fully visible, also counts as the top and posts 4.
        if (findFirstCompletelyVisibleItemPosition <= 0) {
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
