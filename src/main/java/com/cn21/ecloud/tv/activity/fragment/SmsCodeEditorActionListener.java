/*
 * Submits the typed SMS code when the keyboard's Done, Go or Next action fires.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class SmsCodeEditorActionListener implements TextView.OnEditorActionListener {
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    SmsCodeEditorActionListener(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment) {
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6, 2 and 5 are EditorInfo's IME_ACTION_DONE, IME_ACTION_GO and IME_ACTION_NEXT. Spaces
        // are stripped from the code, and returning false leaves the event unconsumed.
        if (actionId == 6 || actionId == 2 || actionId == 5) {
            smsVerifyFragment.validateAndLogin(smsVerifyFragment.codeInput.getText().toString().replace(" ", ""));
        }
        return false;
    }
}
