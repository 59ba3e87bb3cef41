/*
 * Span-size rule for the app store video list grid: each position's width follows the view type
 * reported by the fragment's adapter.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class AppStoreVideoListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
	final AppStoreVideoListMoreFragment appStoreFragment;
	final TvGridLayoutManager layoutManager;

	AppStoreVideoListSpanSizeLookup(AppStoreVideoListMoreFragment appStoreFragment, TvGridLayoutManager layoutManager) {
		this.appStoreFragment = appStoreFragment;
		this.layoutManager = layoutManager;
	}

	/**
	 * Example: with 3 spans, three type-1 items share one row, while any other type takes all 3
	 * spans.
	 */
	@Override
	public int getSpanSize(int position)
	{
		// 视图类型为 1 的项占一格，其余占满整行
		return 1 != appStoreFragment.adapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
	}
}
