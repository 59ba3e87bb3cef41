/*
 * Retry handler for the empty or exception state layout: tapping retry asks
 * PictureTabContentFragment to refresh its content.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.EmptyStateLayout;

class PictureTabRefreshListener implements EmptyStateLayout.OnExceptionRetryListener {
    final PictureTabContentFragment pictureTabContentFragment;

    PictureTabRefreshListener(PictureTabContentFragment pictureTabContentFragment) {
        this.pictureTabContentFragment = pictureTabContentFragment;
    }

    @Override
    public void onRetry() {
        pictureTabContentFragment.refresh();
    }
}
