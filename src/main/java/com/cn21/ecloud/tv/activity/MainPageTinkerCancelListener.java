/*
 * Cancel button of the patch dialog: it only logs pop_tinkerpatch_dialog_cancel and closes nothing
 * itself.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MainPageTinkerCancelListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageTinkerCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(activity, "pop_tinkerpatch_dialog_cancel", null, null);
    }
}
