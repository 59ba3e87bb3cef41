/*
 * Sizes grid cells per adapter position: view type 0 takes the whole row, every other type one
 * cell.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

class AppStoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final AppStoreFragment appStoreFragment;
	final com.open.androidtvwidget.recycle.TvGridLayoutManager spanCounter;

	AppStoreSpanSizeLookup(AppStoreFragment fragment, com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager) {
		appStoreFragment = fragment;
		spanCounter = layoutManager;
	}

	/**
	 * With a span count of 4, a type-0 position returns 4 and any other position returns 1.
	 */
	@Override
	public int getSpanSize(int position) {
		// 类型为 0 的条目占满整行
		return appStoreFragment.adapter.getItemViewType(position) == 0 ? spanCounter.getSpanCount() : 1;
	}
}
