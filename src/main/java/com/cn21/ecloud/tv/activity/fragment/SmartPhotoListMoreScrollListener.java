/*
 * On each scroll of the more-photos list, either triggers the next page load or, once every page
 * is loaded, adds a go-to-top footer. It then posts a status value on the music-change EventBus
 * topic, depending on whether the list is at its top.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class SmartPhotoListMoreScrollListener extends RecyclerView.OnScrollListener {
    final TvGridLayoutManager layoutManager;
    final SmartPhotoListMoreFragment smartPhotoListMoreFragment;

    SmartPhotoListMoreScrollListener(SmartPhotoListMoreFragment smartPhotoListMoreFragment, TvGridLayoutManager tvGridLayoutManager) {
        this.smartPhotoListMoreFragment = smartPhotoListMoreFragment;
        this.layoutManager = tvGridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        int itemCount = recyclerView.getAdapter().getItemCount();
        int findFirstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        // With no more pages, the footer is requested on every scroll event while the first
        // visible position is above 0.
        if (!this.smartPhotoListMoreFragment.adapter.hasMore()) {
            if (findFirstVisibleItemPosition > 0) {
                this.smartPhotoListMoreFragment.helper.addGotoTopFooter(this.smartPhotoListMoreFragment.activity, this.smartPhotoListMoreFragment.mRecyclerView, this.smartPhotoListMoreFragment.adapter, true);
            }
        } else if (lastVisibleItemPosition == --itemCount) {
            this.smartPhotoListMoreFragment.loadMoreIfIdle();
        }
        // Posts 4 while the first item is visible or no item is, and 3 otherwise.
        if (findFirstVisibleItemPosition <= 0) {
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }
}
