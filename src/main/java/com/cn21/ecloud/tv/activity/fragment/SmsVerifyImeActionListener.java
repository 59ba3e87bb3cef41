/*
 * Passes the phone number, with all spaces removed, to the fragment's onPhoneChanged when next, go
 * or done is pressed on the keyboard.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SmsVerifyImeActionListener implements TextView.OnEditorActionListener {
    final SmsVerifyLoginFragment smsVerifyFragment;

    SmsVerifyImeActionListener(SmsVerifyLoginFragment smsVerifyFragment) {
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
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // Every space is removed, not just those at the ends, e.g. "123 45 6" becomes
            // "123456".
            smsVerifyFragment.onPhoneChanged(smsVerifyFragment.phoneNumberInput.getText().toString().replace(" ", ""));
        }
        // Returning false keeps the default editor-action handling.
        return false;
    }
}
