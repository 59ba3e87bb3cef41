/*
 * Runs on every scroll of the memory cover grid to drive paging, the go-to-top footer and a music
 * status event.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class MemoryCoverScrollListener extends RecyclerView.OnScrollListener {
    final MemoryCoverFragment fragment;
    final TvGridLayoutManager layoutManager;

    MemoryCoverScrollListener(MemoryCoverFragment memoryCoverFragment, TvGridLayoutManager tvGridLayoutManager) {
        this.fragment = memoryCoverFragment;
        this.layoutManager = tvGridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        // Last index, not the count: with 20 items, loading is triggered once position 19 is
        // visible.
        int itemCount = recyclerView.getAdapter().getItemCount() - 1;
        int findFirstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        // This runs on every scroll callback, so ensureLoaded while the last item stays in view,
        // and addGotoTopFooter once all pages are in, may be called repeatedly.
        if (this.fragment.adapter.hasMore()) {
            if (findLastVisibleItemPosition == itemCount) {
                this.fragment.ensureLoaded();
            }
        } else if (findFirstVisibleItemPosition > 0) {
            this.fragment.albumSorter.addGotoTopFooter(this.fragment.activity, this.fragment.mRecyclerView, this.fragment.adapter, true);
        }
        // Posts 4 while the first visible position is 0 or below and 3 once the grid is scrolled
        // past it.
        if (findFirstVisibleItemPosition <= 0) {
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
