/*
 * When the watched view gains focus, clears its selected state and, after a one-second delay on
 * the fragment's handler, asks the fragment to show the soft keyboard for it; losing focus does
 * nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SmsVerifyFocusDelayListener implements View.OnFocusChangeListener {
    final SmsVerifyLoginFragment smsVerifyFragment;

    SmsVerifyFocusDelayListener(SmsVerifyLoginFragment smsVerifyFragment) {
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
            v.setSelected(false);
            smsVerifyFragment.mHandler.postDelayed(new SmsVerifyFocusDelayRunnable(this, v), 1000);
        }
    }
}
