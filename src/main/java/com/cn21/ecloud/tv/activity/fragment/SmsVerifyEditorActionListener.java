/*
 * Passes the SMS code, with all spaces removed, to the fragment when the keyboard's done, go or
 * next action is pressed.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SmsVerifyEditorActionListener implements TextView.OnEditorActionListener {
    final SmsVerifyLoginFragment smsVerifyFragment;

    SmsVerifyEditorActionListener(SmsVerifyLoginFragment smsVerifyFragment) {
        this.smsVerifyFragment = smsVerifyFragment;
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.widget.TextView.OnEditorActionListener#onEditorAction(android
     * .widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            smsVerifyFragment.onSmsCodeChanged(smsVerifyFragment.smsCodeInput.getText().toString().replace(" ", ""));
        }

        // Returning false leaves the action unconsumed, so the framework's default handling, such
        // as moving focus on next, still runs.
        return false;
    }
}
