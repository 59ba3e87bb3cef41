/*
 * After the verification dialog succeeds, opens the device page for MainActivity's current device,
 * the one chosen in the device list.
 */
package com.cn21.yj.activity;

import com.cn21.yj.widget.VerificationDialogFragment;

class VerificationListener implements VerificationDialogFragment.OnSuccessListener {
    final MainActivity activity;

    VerificationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        YJStubActivity01.start(activity.mContext, activity.currentDevice);
    }
}
