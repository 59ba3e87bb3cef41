/*
 * Span-size rule for the video screen grid, read from the view types of the fragment's adapter.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class VideoScreenSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
	final VideoScreenFragment screenFragment;
	final TvGridLayoutManager layoutManager;

	VideoScreenSpanSizeLookup(VideoScreenFragment fragment, TvGridLayoutManager manager) {
		this.screenFragment = fragment;
		this.layoutManager = manager;
	}

	/**
	 * With a span count of 4, a type-1 item gets 1 span and any other type gets all 4.
	 */
	@Override
	public int getSpanSize(int position)
	{
		// 视图类型为 1 的项占一格，其余占满整行
		return 1 != screenFragment.adapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
	}

}
