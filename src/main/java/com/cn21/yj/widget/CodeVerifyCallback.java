/*
 * Checks a code typed into the VerificationDialogFragment's code view against the fragment's
 * password. A full-length match notifies the success listener, hides the soft keyboard, logs an
 * analytics event and dismisses the fragment. A full-length mismatch clears the input, logs a
 * different event and shakes the view, and VerifyShakeListener resets the view once the shake
 * ends.
 */
package com.cn21.yj.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.widget.VerificationCodeView.VerificationCodeView;

class CodeVerifyCallback implements VerificationCodeView.CodeInputListener {

    final VerificationDialogFragment fragment;

    CodeVerifyCallback(VerificationDialogFragment verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public int onCodeEntered(String code) {
        // Shorter input returns -1 without any check, so nothing happens until the code reaches
        // the view's getEtNumber() length.
        if (code.length() == fragment.codeView.getEtNumber()) {
            if (fragment.password.equals(code)) {
                fragment.successListener.onSuccess();
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(fragment.codeView.getWindowToken(), 0);
                }
                Analytics.trackCustomEvent(fragment.getActivity(), "yj_tvlock_success", null, null);
                fragment.dismiss();
                return 0;
            } else {
                // Clearing before the shake means the user has to retype the whole code.
                fragment.codeView.clear();
                // shake the code view horizontally on a wrong code
                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.codeView, "translationX",
                        new float[]{0.0F, 10.0F, -10.0F, 0.0F, 10.0F, -10.0F, 0.0F, 10.0F, -10.0F, 0.0F})
                        .setDuration(500L);
                animator.addListener(new VerifyShakeListener(this));
                animator.start();
                Analytics.trackCustomEvent(fragment.getActivity(), "yj_device_fail", null, null);
                return 2;
            }

        }
        return -1;
    }

    @Override
    public void onReset() {

    }
}
