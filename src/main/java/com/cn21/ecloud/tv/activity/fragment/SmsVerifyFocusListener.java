/*
 * Hides the soft keyboard whenever the watched view gains focus; losing focus changes nothing.
 * SmsVerifyFocusDelayListener does the opposite and shows the keyboard after a delay.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SmsVerifyFocusListener implements View.OnFocusChangeListener {
    final SmsVerifyLoginFragment smsVerifyFragment;

    SmsVerifyFocusListener(SmsVerifyLoginFragment smsVerifyFragment) {
        this.smsVerifyFragment = smsVerifyFragment;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     * boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            smsVerifyFragment.hideSoftInput();
        }
    }
}
