/*
 * Submits the SMS login on the fragment reached through the watcher; SmsCodeTextWatcher2 posts it
 * to the UI thread.
 */
package com.cn21.ecloud.tv.activity.fragment;

class SmsCodeCompleteRunnable implements Runnable {
    final SmsCodeTextWatcher2 watcher;

    SmsCodeCompleteRunnable(SmsCodeTextWatcher2 watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.smsVerifyFragment.submitLogin();
    }
}
