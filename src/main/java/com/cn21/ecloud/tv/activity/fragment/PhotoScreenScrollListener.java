/*
 * On each scroll of PhotoScreenFragment's grid, this requests the next page once the last item is
 * visible and more can be loaded. It also posts a music-status event on the EventBus: status 4
 * when the top is in view and status 3 otherwise.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class PhotoScreenScrollListener extends RecyclerView.OnScrollListener {
    final PhotoScreenFragment photoScreenFragment;
    final TvGridLayoutManager layoutManager;

    PhotoScreenScrollListener(PhotoScreenFragment photoScreenFragment, TvGridLayoutManager layoutManager) {
        this.photoScreenFragment = photoScreenFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Example: with 40 items, a last visible position of 39 reaches 40 - 1, so refreshData
        // receives the first completely visible position.
        if (photoScreenFragment.photoAdapter.canLoadMore()
                && lastVisibleItem >= totalItemCount - 1) {
            photoScreenFragment.refreshData(firstVisibleItem);
        }
        // The position is -1 when no item is completely visible, and that case also posts status
        // 4, the same as position 0.
        if (firstVisibleItem <= 0) {
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
