/*
 * On each scroll of the city photo grid, it asks the owning fragment to load more when the last
 * item is visible and the adapter still has more. It passes the first fully visible position with
 * that request. Every scroll also posts a music status event: 4 when the list is at its top and 3
 * once it has moved past it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

/**
 * {@link RecyclerView.OnScrollListener} to handle scroll for photo
 */
class CityPhotoScrollListener extends RecyclerView.OnScrollListener {

    final YtCityPhotoFragment fragment;
    final TvGridLayoutManager layoutManager;

    CityPhotoScrollListener(YtCityPhotoFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();

        if (fragment.adapter.hasMore()) {
            if (lastVisibleItem >= totalItemCount - 1) {
                fragment.requestRefresh(firstVisible);
            }
        }

        // A first fully visible position of 0, or of -1 when no item is fully visible, counts as
        // the top.
        if (firstVisible <= 0) {
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
