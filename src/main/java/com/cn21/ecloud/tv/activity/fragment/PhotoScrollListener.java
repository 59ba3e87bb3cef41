/*
 * On each scroll of PhotoFragment's grid, this loads the next page once the last item is visible
 * and the adapter allows more. It then lets the fragment update its go-to-top tip from the layout
 * manager.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.cn21.common.log.Logger;
import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PhotoScrollListener extends RecyclerView.OnScrollListener {
    final PhotoFragment photoFragment;
    final TvGridLayoutManager layoutManager;

    PhotoScrollListener(PhotoFragment photoFragment, TvGridLayoutManager layoutManager) {
        this.photoFragment = photoFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        Logger.d("PhotoFragment", "onScrolled lastVisiblePos:" + lastVisiblePos);
        // Example: with 30 items, a last visible position of 29 triggers loadPhotos with the first
        // visible position, which may be only partly shown.
        if (photoFragment.photoAdapter.canLoadMore()
                && lastVisiblePos >= recyclerView.getAdapter().getItemCount() - 1) {
            photoFragment.loadPhotos(firstVisibleItemPos);
        }
        photoFragment.checkGotoTopTip(layoutManager);
    }
}
