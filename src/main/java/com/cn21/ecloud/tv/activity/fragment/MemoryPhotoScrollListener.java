/*
 * Scroll listener for the memory photo grid. It loads more photos while the last item is visible,
 * and on every scroll step it posts a status value under the music-status tag on the default
 * EventBus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class MemoryPhotoScrollListener extends RecyclerView.OnScrollListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    final TvGridLayoutManager gridLayoutManager;

    MemoryPhotoScrollListener(MemoryPhotoFragment memoryPhotoFragment, TvGridLayoutManager gridLayoutManager) {
        photoFragment = memoryPhotoFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
        int maxPositon = recyclerView.getAdapter().getItemCount() - 1;
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully on screen, and
        // that value then takes the 0-or-below branch below.
        int firstVisiablePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        // Using >= also triggers the load when the last visible position is beyond the final
        // index. The first fully visible position is passed to loadPhotos.
        if (photoFragment.photoAdapter.hasMore() && lastPosition >= maxPositon) {
            photoFragment.loadPhotos(firstVisiablePosition);
        }
        if(firstVisiablePosition <= 0){
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }else{
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

}
