/*
 * Scroll listener for the app store grid that asks the fragment for the next category and shows a
 * go-to-top tip. On each scroll step it reads the first and last visible positions from the grid
 * layout manager. Both actions run only while the fragment's adapter reports more data to load.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class AppStoreScrollListener extends RecyclerView.OnScrollListener {

    final com.cn21.ecloud.tv.activity.fragment.AppStoreFragment storeFragment;

    final TvGridLayoutManager gridLayoutManager;

    AppStoreScrollListener(AppStoreFragment appStoreFragment, TvGridLayoutManager gridLayoutManager) {
        this.storeFragment = appStoreFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = gridLayoutManager.findFirstVisibleItemPosition();
        int last = gridLayoutManager.findLastVisibleItemPosition();
        if (storeFragment.adapter.hasMore()) {
            // The next category loads only when the very last adapter item is visible. The first
            // visible position is passed so the fragment knows where the user was; for example, 20
            // items with last visible 19 triggers the load.
            if (last == recyclerView.getAdapter().getItemCount() - 1) {
                storeFragment.loadNextCategory(first);
            }
            // The tip is refreshed on every scroll step while more data remains, whether or not a
            // load started.
            storeFragment.showGotoTopTip(gridLayoutManager);
        }
    }
}
