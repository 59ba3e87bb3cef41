/*
 * Retry handler for the tab's empty or error state; a retry press simply calls refresh on the tab
 * fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;

class VideoTabRefreshListener implements EmptyStateLayout.OnExceptionRetryListener {
	final VideoTabContentFragment tabFragment;


	VideoTabRefreshListener(VideoTabContentFragment tabFragment) {
		this.tabFragment = tabFragment;
	}


	@Override
	public void onRetry() {
		tabFragment.refresh();
	}

}
