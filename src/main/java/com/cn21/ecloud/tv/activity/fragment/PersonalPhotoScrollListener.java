/*
 * Asks the personal photo fragment to load more on each scroll that leaves the last adapter
 * position visible while the adapter still has more. With 30 items, that happens when position 29
 * is the last visible. Scrolling takes no other action.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PersonalPhotoScrollListener extends RecyclerView.OnScrollListener {

    final YtPersonalPhotoMoreFragment personalPhotoFragment;
    final TvGridLayoutManager layoutManager;

    PersonalPhotoScrollListener(YtPersonalPhotoMoreFragment fragment, TvGridLayoutManager layoutManager) {
        this.personalPhotoFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (personalPhotoFragment.adapter.hasMore() && layoutManager.findLastVisibleItemPosition() == (recyclerView.getAdapter().getItemCount() - 1)) {
            personalPhotoFragment.loadMore();
        }
    }
}
