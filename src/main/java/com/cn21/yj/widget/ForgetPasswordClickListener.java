/*
 * Click handler for VerificationDialogFragment's forgotten-password control. It launches
 * YJStubActivity03 from the fragment's activity and logs an analytics event for the click, leaving
 * the fragment open.
 */
package com.cn21.yj.widget;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.activity.YJStubActivity03;

class ForgetPasswordClickListener implements View.OnClickListener {

    final VerificationDialogFragment fragment;

    ForgetPasswordClickListener(VerificationDialogFragment verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public void onClick(View v) {
        YJStubActivity03.launch(fragment.getActivity());
        Analytics.trackCustomEvent(fragment.getActivity(), "yj_tvlock_forgetpassword_click", null, null);
    }
}
