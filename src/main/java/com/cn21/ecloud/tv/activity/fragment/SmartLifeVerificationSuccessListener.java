/*
 * After a passed password check, opens the single device screen for fragment.device, the device
 * SmartLifeDeviceListener stored on click.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.yj.activity.YJStubActivity01;
import com.cn21.yj.widget.VerificationDialogFragment2;

class SmartLifeVerificationSuccessListener implements VerificationDialogFragment2.OnVerifySuccessListener {
    final SmartLifeFragment fragment;
    SmartLifeVerificationSuccessListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        YJStubActivity01.start(fragment.activity, fragment.device);
    }
}
