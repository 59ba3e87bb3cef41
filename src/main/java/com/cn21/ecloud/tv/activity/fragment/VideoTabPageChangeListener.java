/*
 * Requests the next page once the last page is selected (with 5 pages, position 4), and stores the
 * latest scroll state in the fragment's scrollX field.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.TVViewPager;

class VideoTabPageChangeListener implements TVViewPager.PageChangeListener {
	final VideoTabContentFragment tabFragment;


	VideoTabPageChangeListener(VideoTabContentFragment tabFragment) {
		this.tabFragment = tabFragment;
	}


	@Override
	public void onPageSelected(int position) {
		if (tabFragment.adapter != null && tabFragment.adapter.getCount() - 1 == position) {
			tabFragment.loadNextPage();
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		tabFragment.scrollX = state;
	}

}
