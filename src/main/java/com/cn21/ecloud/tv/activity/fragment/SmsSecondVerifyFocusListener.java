/*
 * Updates the send-code button label on focus changes and hides the keyboard when the watched view
 * gains focus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;

class SmsSecondVerifyFocusListener implements View.OnFocusChangeListener {
    final SmsSecondVerifyRxFragment smsSecondVerifyFragment;

    SmsSecondVerifyFocusListener(SmsSecondVerifyRxFragment smsSecondVerifyFragment) {
        this.smsSecondVerifyFragment = smsSecondVerifyFragment;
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
        // The label changes only while countDownTimer is null; otherwise the event is just logged.
        // With focus the label shows the masked account number, and without focus it shows a
        // generic label.
        if (this.smsSecondVerifyFragment.countDownTimer == null) {
            String phoneNum = NetUtils.maskPhoneNumber(this.smsSecondVerifyFragment.mAccount);
            this.smsSecondVerifyFragment.sendCodeButton.setText(hasFocus ? ("获取 " + phoneNum + " 验证码") : "获取短信验证码");
        } else {
            Logger.d(SmsSecondVerifyRxFragment.TAG, "mTimer != null");
        }

        // The keyboard is hidden only when focus is gained; losing focus leaves it as is.
        if (hasFocus) {
            this.smsSecondVerifyFragment.hideKeyboard();
        }
    }
}
