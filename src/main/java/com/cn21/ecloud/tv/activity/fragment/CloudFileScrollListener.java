/*
 * Runs on every scroll of the cloud file list. When the adapter can load more, it asks the
 * fragment for the next page once the last item is visible; otherwise it adds a go-to-top footer.
 * It then posts one pair of integer events depending on whether the list is at its top.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class CloudFileScrollListener extends RecyclerView.OnScrollListener {
    final TvGridLayoutManager layoutManager;
    final CloudFileFragment fragment;

    CloudFileScrollListener(CloudFileFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int pos = layoutManager.findFirstVisibleItemPosition();

        // Paging is checked only while the adapter reports more data; lastPos equal to itemCount -
        // 1 means the final item is on screen.
        if (fragment.adapter.canLoadMore()) {
            final int lastPos = layoutManager.findLastVisibleItemPosition();
            if (lastPos == recyclerView.getAdapter().getItemCount() - 1) {
                fragment.tryLoadNextPage();
            }
        } else if (pos > 0) {
            fragment.dataModel.addGotoTopFooter(fragment.activity, fragment.mRecyclerView, fragment.adapter, true);
        }
        // A first visible position of 0 or below counts as the top, so a list scrolled back to its
        // first item posts 4 and 2, and any later first item posts 3 and 1.
        if (pos <= 0) {
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            EventBus.getDefault().post(Integer.valueOf(2), "NasFolderListActivity");
        } else {
            EventBus.getDefault().post(Integer.valueOf(3), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            EventBus.getDefault().post(Integer.valueOf(1), "NasFolderListActivity");
        }
    }
}
