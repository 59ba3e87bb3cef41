/*
 * Runs 500 ms after a load starts, unless stopLoading removes it first. It reveals the current
 * page's loading overlay and resets its percentage to 0. It does nothing if the activity is
 * finishing or no page is current.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;

class ShowLoadingRunnable implements Runnable {
    final PhotoPagerAdapter adapter;

    ShowLoadingRunnable(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if(adapter.activity == null || adapter.activity.isFinishing() || adapter.currentView == null){
            return;
        }
        RelativeLayout progress_rll = (RelativeLayout)adapter.currentView.findViewById( R.id.loading_rll);
        if(progress_rll != null){
            progress_rll.setVisibility(View.VISIBLE);
        }
        adapter.setProgress(0.f);
    }
}
