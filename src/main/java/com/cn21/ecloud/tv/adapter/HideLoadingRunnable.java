package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.android.smart.tv.cloud189.R;

/**
 * Hides the loading overlay of the current page. The pending show is left alone, so a load that
 * takes longer than its delay still shows the overlay.
 */
class HideLoadingRunnable implements Runnable {
    final ImageViewPageAdapter owner;

    HideLoadingRunnable(ImageViewPageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentPageView != null) {
            View loading = owner.currentPageView.findViewById(R.id.loading_rll);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }
}
