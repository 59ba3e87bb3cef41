/*
 * Drives paging of the app-store video grid from scroll events. While the adapter has more,
 * reaching the last item calls requestMore. Once it has none, scrolling past the first item adds a
 * go-to-top footer through the fragment's loadState. Each scroll also posts music status 4 at the
 * top and 3 elsewhere.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

/**
 * {@link RecyclerView.OnScrollListener} to handle scroll for app store
 */
class VideoListScrollListener extends RecyclerView.OnScrollListener {

    final AppStoreVideoListMoreFragment fragment;
    final TvGridLayoutManager layoutManager;

    VideoListScrollListener(AppStoreVideoListMoreFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int cnt = recyclerView.getAdapter().getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (fragment.adapter.hasMore()) {
            // cnt - 1 is the last adapter position, so with 20 items the request fires once
            // position 19 is visible. It can fire on several scroll events in a row.
            if (lastVisibleItemPosition >= cnt - 1) {
                fragment.requestMore();
            }
        } else {
            if (firstVisibleItemPosition > 0) {
                fragment.loadState.addGotoTopFooter(fragment.activity, fragment.mRecyclerView, fragment.adapter, true);
            }
        }

        // An empty grid reports -1 as its first visible position, so it counts as being at the
        // top.
        if (firstVisibleItemPosition <= 0) {
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
