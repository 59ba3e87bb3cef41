/*
 * Watches the SMS code field: every edit logs lengths and hides the code tip, and when the text is
 * exactly six characters long it posts SmsCodeCompleteRunnable to the UI thread to submit the
 * login.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.common.log.Logger;

class SmsCodeTextWatcher2 implements TextWatcher {
    final SmsVerifyLoginFragment smsVerifyFragment;

    SmsCodeTextWatcher2(SmsVerifyLoginFragment smsVerifyFragment) {
        this.smsVerifyFragment = smsVerifyFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.d("beforeTextChanged", "length:" + s.length() + " start:" + start
                + " count:" + count + " after:" + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.d("onTextChanged", "length:" + s.length() + " start:" + start + " before:"
                + before + " count:" + count);

        // Any edit clears a previously shown code tip, so stale feedback disappears as the user
        // retypes.
        smsVerifyFragment.smsCodeTipLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.d("afterTextChanged", "length:" + s.toString().length());

        // The length must equal 6 exactly: longer text does not submit, and each edit that leaves
        // six characters posts another submission.
        if (s.toString().length() == 6) {
            //输入结束后,自动提交
            smsVerifyFragment.getActivity().runOnUiThread(new SmsCodeCompleteRunnable(this));
        }
    }
}
