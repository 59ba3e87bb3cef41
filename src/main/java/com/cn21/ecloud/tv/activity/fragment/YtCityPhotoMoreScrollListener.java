/*
 * Watches the photo grid's scrolling. While the adapter has more pages, showing the last item asks
 * the fragment for the next page. Once every page is loaded and the grid has moved past its top, a
 * go-to-top footer is added. Each scroll also posts a status to the event bus, chosen by whether
 * the first item is still in view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class YtCityPhotoMoreScrollListener extends RecyclerView.OnScrollListener {

    final YtCityPhotoMoreFragment cityPhotoFragment;
    final TvGridLayoutManager layoutManager;

    YtCityPhotoMoreScrollListener(YtCityPhotoMoreFragment fragment, TvGridLayoutManager layoutManager) {
        this.cityPhotoFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int last = layoutManager.findLastVisibleItemPosition();
        int count = recyclerView.getAdapter().getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (cityPhotoFragment.photoAdapter.hasMore()) {
            // The pre-decrement turns the item count into the last index: with 20 items, last
            // visible position 19 loads more.
            if (last == --count)
                cityPhotoFragment.onReachBottom();
        } else if (firstVisible > 0)
            cityPhotoFragment.focusHelper.addGotoTopFooter(cityPhotoFragment.activity, cityPhotoFragment.mRecyclerView, cityPhotoFragment.photoAdapter, true);

        // This is also true at -1, when no item is laid out.
        if (firstVisible <= 0) {
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
