/*
 * Calls submitLogin on the fragment held by the text watcher, so that submit can run on the UI
 * thread.
 */
package com.cn21.ecloud.tv.activity.fragment;

class SmsCodeVerifyRunnable implements Runnable {
    final SmsCodeTextWatcher textWatcher;

    SmsCodeVerifyRunnable(SmsCodeTextWatcher smsCodeTextWatcher) {
        textWatcher = smsCodeTextWatcher;
    }

    @Override
    public void run() {
        textWatcher.smsVerifyFragment.submitLogin();
    }
}
