/*
 * Scroll listener that requests the next page when the last item is visible and the adapter
 * reports more data.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class NewestScrollListener extends RecyclerView.OnScrollListener {
    final NewestActivity activity;
    final TvGridLayoutManager layoutManager;

    NewestScrollListener(NewestActivity activity, TvGridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Example: with 40 items, the next page is requested once position 39 is the last visible
        // one.
        if (activity.adapter.hasMore() && layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            activity.loadNextPage();
        }
    }
}
