/*
 * On message 1, posts message 1 again to the fragment's mHandler after 1500 ms; other message
 * codes are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class SmsCountdownHandler extends Handler {
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    SmsCountdownHandler(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment) {
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            smsVerifyFragment.mHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }
}
