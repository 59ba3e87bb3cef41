/*
 * Drives the resend countdown on the send button. Each tick shows the seconds left and keeps the
 * button unfocusable, and the finish makes the button clickable and focusable again with a prompt.
 * The timer reaches the fragment through the send task that created it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.CountDownTimer;

import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;

class SmsCountDownTimer extends CountDownTimer {
    final SmsCodeSendTask sendTask;

    SmsCountDownTimer(SmsCodeSendTask sendTask, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sendTask = sendTask;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 42300 ms left shows as 42s.
        sendTask.smsVerifyFragment.sendCodeButton.setText((millisUntilFinished / 1000) + "s后可重新获取");
        sendTask.smsVerifyFragment.sendCodeButton.setFocusable(false);
        sendTask.smsVerifyFragment.codeInput.setFocusable(true);
    }

    @Override
    public void onFinish() {
        sendTask.smsVerifyFragment.sendCodeButton.setClickable(true);
        if (sendTask.smsVerifyFragment.sendCodeButton.hasFocus()) {
            String maskPhoneNumber = NetUtils.maskPhoneNumber(sendTask.smsVerifyFragment.mAccount);
            sendTask.smsVerifyFragment.sendCodeButton.setText("获取 " + maskPhoneNumber + " 验证码");
        } else {
            sendTask.smsVerifyFragment.sendCodeButton.setText("重新获取短信验证码");
        }
        sendTask.smsVerifyFragment.sendCodeButton.setFocusable(true);
        sendTask.smsVerifyFragment.codeInput.setFocusable(true);
        // Clears the fragment's reference so a later send sees no running timer.
        sendTask.smsVerifyFragment.countDownTimer = null;
    }
}
