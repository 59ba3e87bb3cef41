/*
 * Checks on every scroll whether to page in more data, and posts a music-status value: 4 when the
 * top of the list is reached, 3 otherwise.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

import org.simple.eventbus.EventBus;

class VideoScreenScrollListener extends RecyclerView.OnScrollListener {
	final VideoScreenFragment screenFragment;
	final TvGridLayoutManager layoutManager;

	VideoScreenScrollListener(VideoScreenFragment fragment, TvGridLayoutManager manager) {
		this.screenFragment = fragment;
		this.layoutManager = manager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		int totalItemCount = recyclerView.getAdapter().getItemCount();
		int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

		// 滚动到最后一项且还有更多数据时继续加载
		if (screenFragment.adapter.hasMore() && lastVisibleItem >= totalItemCount - 1) {
			// Example: with 30 items, seeing position 29 while more remain calls reloadData with
			// the first fully visible position.
			screenFragment.reloadData(firstVisibleItem);
		}
		// The first-completely-visible lookup returns -1 when no item is fully visible, which also
		// posts 4.
		if (firstVisibleItem <= 0) {
			EventBus.getDefault().post(4 , "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}else{
			EventBus.getDefault().post(3 , "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
		}
	}
}
