/*
 * On each scroll of the cover grid, asks the fragment for the next page once the last item is
 * visible and the adapter still has more. Once no more pages exist and the first item has scrolled
 * away, it adds a go-to-top footer instead. It also posts music status 4 while the first item is
 * at the top and 3 otherwise.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

/**
 * {@link RecyclerView.OnScrollListener} to handle scroll for cover
 */
class CoverScrollListener extends RecyclerView.OnScrollListener {

    final YtCityCoverFragment fragment;
    final TvGridLayoutManager layoutManager;

    CoverScrollListener(YtCityCoverFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();

        if (fragment.coverAdapter.hasMore()) {
            // This can fire on several scroll events in a row before the next page arrives. For
            // example, with 30 items it fires whenever position 29 is visible.
            if (lastVisibleItem >= totalItemCount - 1) {
                fragment.onScrollToEnd();
            }
        } else {
            if (firstVisible > 0) {
                fragment.coverModel.addGotoTopFooter(fragment.activity, fragment.mRecyclerView, fragment.coverAdapter, true);
            }
        }

        // findFirstVisibleItemPosition returns -1 (NO_POSITION) when there are no items, so an
        // empty grid counts as being at the top.
        if (firstVisible <= 0) {
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
