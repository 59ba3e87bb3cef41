/*
 * Hides the soft keyboard whenever the view it is attached to gains focus; losing focus does
 * nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SmsCodeFocusListener implements View.OnFocusChangeListener {
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    SmsCodeFocusListener(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment) {
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            smsVerifyFragment.hideKeyboard();
        }
    }
}
