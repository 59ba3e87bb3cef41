/*
 * Once verification succeeds, starts YJStubActivity11 for the presenter's device from the
 * presenter's context, passing the argument 2.
 */
package com.cn21.yj.widget;

import com.cn21.yj.activity.YJStubActivity11;

class VerifySuccessListener implements VerificationDialogFragment2.OnVerifySuccessListener {
    final LiveViewUnit presenter;

    VerifySuccessListener(LiveViewUnit presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        YJStubActivity11.start(presenter.mContext, presenter.deviceInfo, 2);
    }
}
