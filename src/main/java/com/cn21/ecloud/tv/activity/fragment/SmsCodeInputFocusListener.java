/*
 * Opens the soft keyboard for the SMS code field when that field gains focus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.smart.tv.cloud189.R;

class SmsCodeInputFocusListener implements View.OnFocusChangeListener {
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    SmsCodeInputFocusListener(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment) {
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Clears the selected state on focus. The keyboard is shown only when the focused view
            // has id edit_smscode and the input method service is available, and it is shown for
            // codeInput, not for v.
            v.setSelected(false);
            InputMethodManager inputMethodManager = (InputMethodManager) smsVerifyFragment.getActivity().getSystemService("input_method");
            if (inputMethodManager != null && R.id.edit_smscode == v.getId()) {
                inputMethodManager.showSoftInput(smsVerifyFragment.codeInput, 0);
            }
        }
    }
}
