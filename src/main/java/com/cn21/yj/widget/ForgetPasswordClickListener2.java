/*
 * Click handler for VerificationDialogFragment2 that launches YJStubActivity03 from the fragment's
 * activity, without analytics and without dismissing the fragment.
 */
package com.cn21.yj.widget;

import android.view.View;

import com.cn21.yj.activity.YJStubActivity03;

class ForgetPasswordClickListener2 implements View.OnClickListener {

    final VerificationDialogFragment2 fragment;

    ForgetPasswordClickListener2(VerificationDialogFragment2 verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public void onClick(View v) {
        YJStubActivity03.launch(fragment.getActivity());
    }
}
