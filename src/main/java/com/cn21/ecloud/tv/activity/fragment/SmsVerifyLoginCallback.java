/*
 * Handles login events for the SMS login fragment. Start hides the code tip and shows a loading
 * dialog. Success saves the phone number as the last login number and notifies the fragment, and
 * failure passes the error on. The dialog and fragment work in success and error is skipped once
 * the fragment is finishing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.tv.business.LoginManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

class SmsVerifyLoginCallback implements LoginManager.LoginCallback {
    final SmsVerifyLoginFragment smsVerifyFragment;
    /**
     * Created in onLoginStart; later callbacks dismiss it only if it exists and is showing.
     */
    private LoadingDialog loadingDialog;

    SmsVerifyLoginCallback(SmsVerifyLoginFragment smsVerifyFragment) {
        this.smsVerifyFragment = smsVerifyFragment;
        loadingDialog = null;
    }

    @Override
    public void onLoginStart() {
        smsVerifyFragment.smsCodeTipLayout.setVisibility(View.INVISIBLE);
        loadingDialog = new LoadingDialog(smsVerifyFragment.getActivity());
        loadingDialog.setMessage("正在登录");
        loadingDialog.show();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (!smsVerifyFragment.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A null phoneNumber is not saved, so the stored last login number stays unchanged.
            if (smsVerifyFragment.phoneNumber != null) {
                AppPreferences.setLastLoginPhoneNum(smsVerifyFragment.getActivity(), smsVerifyFragment.phoneNumber);
            }
            smsVerifyFragment.onLoginSucceeded();
        }
    }

    @Override
    public void onLoginError(Throwable e) {
        if (!smsVerifyFragment.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            smsVerifyFragment.onLoginFailed(e);
        }
    }

    @Override
    public void onLoginCancelled() {

    }
}
