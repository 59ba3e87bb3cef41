/*
 * On click, asks the fragment's resultListener to run a refresh, hands it a RefreshCallback for
 * the reply and logs an analytics event. With no resultListener the click does nothing, not even
 * the logging.
 */
package com.cn21.yj.widget;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class RefreshClickListener implements View.OnClickListener {
    final VerificationDialogFragment fragment;

    RefreshClickListener(VerificationDialogFragment verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.resultListener != null) {
            fragment.resultListener.onResult(new RefreshCallback(this));
            Analytics.trackCustomEvent(fragment.getActivity(), "yj_tvlock_refresh_click", null, null);
        }
    }
}
