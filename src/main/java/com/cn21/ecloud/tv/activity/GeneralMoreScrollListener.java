/*
 * Requests the next page of the general-more list whenever a scroll leaves the last adapter item
 * visible and the adapter still reports more data.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class GeneralMoreScrollListener extends RecyclerView.OnScrollListener {

    final GeneralMoreActivity activity;
    final TvGridLayoutManager layoutManager;

    GeneralMoreScrollListener(GeneralMoreActivity activity, TvGridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (activity.fileAdapter.hasMore()) {
            // Fires when the last visible position equals itemCount − 1. For example, with 40
            // items it fires once position 39 is on screen, and it can fire again on every scroll
            // event while that stays true.
            if (layoutManager.findLastVisibleItemPosition() == view.getAdapter().getItemCount() - 1) {
                activity.loadNextPage();
            }
        }
    }
}
