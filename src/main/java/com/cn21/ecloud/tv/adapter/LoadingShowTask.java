/*
 * Makes the loading overlay of the adapter's current page visible and resets the shown progress to
 * zero. It does nothing if the activity is gone or finishing, or if there is no current page. If
 * the page has no loading_rll view, the overlay step is skipped but progress is still reset.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;

class LoadingShowTask implements Runnable {
    final ImageViewPageAdapter owner;

    LoadingShowTask(ImageViewPageAdapter imageViewPageAdapter) {
        this.owner = imageViewPageAdapter;
    }

    public void run() {
        if (owner.activity != null && !owner.activity.isFinishing() && owner.currentPageView != null) {
            RelativeLayout rll = (RelativeLayout) owner.currentPageView.findViewById(R.id.loading_rll);
            if (rll != null) {
                rll.setVisibility(View.VISIBLE);
            }
            owner.setProgress(0f);
        }
    }
}
