/*
 * Watches scrolling of the video grid and compares the layout manager's last visible position with
 * the adapter's last index while the adapter reports more data.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PoPVideoScrollListener extends RecyclerView.OnScrollListener {
    final PoPVideoListFragment fragment;
    final TvGridLayoutManager layoutManager;

    PoPVideoScrollListener(PoPVideoListFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int addition, int dis) {
        //可见的最后一个项
        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //适配器的总数-一
        int itemCount = recyclerView.getAdapter().getItemCount() - 1;
        //可见的第一个项
        layoutManager.findFirstVisibleItemPosition();
        if (fragment.adapter.hasMore() && findLastVisibleItemPosition == itemCount) {
        }
    }
}
