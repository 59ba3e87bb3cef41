/*
 * Scroll listener for the memory "more" grid. While more data remains, it asks for the next page
 * when the last item becomes visible; after that, it adds a go-to-top footer. On every scroll step
 * it also posts a status value under the music-status tag on the default EventBus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class MemoryPhotoMoreScrollListener extends RecyclerView.OnScrollListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoMoreFragment photoMoreFragment;

    final TvGridLayoutManager gridLayoutManager;

    MemoryPhotoMoreScrollListener(MemoryPhotoMoreFragment memoryPhotoMoreFragment, TvGridLayoutManager gridLayoutManager) {
        photoMoreFragment = memoryPhotoMoreFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
        int maxPositon = recyclerView.getAdapter().getItemCount() - 1;
        int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
        // A page is requested only when the last visible position equals the final adapter index,
        // for example 29 in a 30-item list. This check runs on each scroll step.
        if (photoMoreFragment.photoAdapter.hasMore()) {
            if (lastPosition == maxPositon) {
                photoMoreFragment.requestMore();
            }
        }else {
            //表示第一个Item已经在不可见区域
            if(firstPosition > 0){
                // The footer is added only once paging has ended and the first item has scrolled
                // out of view.
                photoMoreFragment.scrollHelper.addGotoTopFooter(photoMoreFragment.activity, photoMoreFragment.mRecyclerView, photoMoreFragment.photoAdapter, true);
            }
        }
        // A first position of 0, or -1 when nothing is visible, posts 4; any position further down
        // posts 3.
        if(firstPosition <= 0){
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }else{
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

}
