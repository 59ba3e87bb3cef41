/*
 * Watches the SMS code field: every edit hides the error layout. Once the text is exactly 6
 * characters long, a SmsCodeVerifyRunnable is run on the UI thread to submit the login.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.common.log.Logger;

class SmsCodeTextWatcher implements TextWatcher {
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    SmsCodeTextWatcher(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment) {
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.d("afterTextChanged", "s:" + s.toString());
        // The raw length is checked, so spaces count toward the 6 characters and a 7th character
        // does not submit again.
        if (s.toString().length() == 6) {
            smsVerifyFragment.getActivity().runOnUiThread(new SmsCodeVerifyRunnable(this));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.d("beforeTextChanged", "s:" + s + " start:" + start + " count:" + count + " after:" + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.d("onTextChanged", "s:" + s + " start:" + start + " before:" + before + " count:" + count);
        smsVerifyFragment.errorLayout.setVisibility(View.INVISIBLE);
    }
}
