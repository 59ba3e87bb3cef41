/*
 * Bridges phone-number input events to the SMS login fragment. A completed number goes to
 * onPhoneChanged, and any typing hides the phone tip and makes the code button and code input
 * unfocusable.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.cache.PhoneNumberTextWatcher;

class SmsVerifyInputCallback implements PhoneNumberTextWatcher.PhoneNumberListener {
    final SmsVerifyLoginFragment smsVerifyFragment;

    SmsVerifyInputCallback(SmsVerifyLoginFragment smsVerifyFragment) {
        this.smsVerifyFragment = smsVerifyFragment;
    }

    @Override
    public void onNumberComplete(String number) {
        smsVerifyFragment.onPhoneChanged(number);

    }

    @Override
    public void onTextInput() {
        smsVerifyFragment.phoneTipLayout.setVisibility(View.INVISIBLE);
        smsVerifyFragment.getSmsCodeButton.setFocusable(false);
        smsVerifyFragment.smsCodeInput.setFocusable(false);
    }

}
