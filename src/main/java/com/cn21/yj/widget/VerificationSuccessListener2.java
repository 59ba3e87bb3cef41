/*
 * When the verification dialog reports success, opens YJStubActivity02 for the owner's current
 * device with argument 2.
 */
package com.cn21.yj.widget;

import com.cn21.yj.activity.YJStubActivity02;

class VerificationSuccessListener2 implements VerificationDialogFragment2.OnVerifySuccessListener {
    final MultiLiveView owner;

    VerificationSuccessListener2(MultiLiveView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        YJStubActivity02.launch(owner.mContext, owner.deviceInfo, 2);
    }
}
