/*
 * Drives the send-code button while the user waits to resend. Each tick shows the whole seconds
 * left and keeps the button unfocusable. Finishing makes the button clickable and focusable again
 * with a retry label.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.CountDownTimer;

class SmsResendCountdownTimer extends CountDownTimer {
    final SmsSendCodeTask sendCodeTask;

    SmsResendCountdownTimer(SmsSendCodeTask sendCodeTask, long millisInFuture,
                            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sendCodeTask = sendCodeTask;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.CountDownTimer#onTick(long)
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 59,400 ms left shows 59; the code input stays
        // focusable during the wait.
        sendCodeTask.smsVerifyFragment.getSmsCodeButton.setText((millisUntilFinished / 1000) + "秒后可重新获取");
        sendCodeTask.smsVerifyFragment.getSmsCodeButton.setFocusable(false);
        sendCodeTask.smsVerifyFragment.smsCodeInput.setFocusable(true);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.CountDownTimer#onFinish()
     */
    @Override
    public void onFinish() {
        // Restores the clickability that SmsSendCodeTask removed when sending began, and focus as
        // well.
        sendCodeTask.smsVerifyFragment.getSmsCodeButton.setClickable(true);
        sendCodeTask.smsVerifyFragment.getSmsCodeButton.setText("重新获取验证码");
        sendCodeTask.smsVerifyFragment.getSmsCodeButton.setFocusable(true);
        sendCodeTask.smsVerifyFragment.smsCodeInput.setFocusable(true);
    }
}
