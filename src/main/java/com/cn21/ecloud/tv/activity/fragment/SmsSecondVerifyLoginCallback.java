/*
 * Reacts to login events for the second verification fragment. Start hides the error layout and
 * shows a loading dialog. Success stops any countdown, re-enables the send button and hands off to
 * the fragment, and an error is passed to the fragment's handler. The dialog dismissed by later
 * callbacks is the one created in onLoginStart, so that call is expected to come first.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.tv.business.LoginManager;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;

class SmsSecondVerifyLoginCallback implements LoginManager.LoginCallback {
    final SmsSecondVerifyRxFragment smsSecondVerifyFragment;
    /**
     * Created for each login in onLoginStart, null until then.
     */
    private LoadingDialog loadingDialog;

    SmsSecondVerifyLoginCallback(SmsSecondVerifyRxFragment smsSecondVerifyFragment) {
        this.smsSecondVerifyFragment = smsSecondVerifyFragment;
        loadingDialog = null;
    }

    @Override
    public void onLoginStart() {
        smsSecondVerifyFragment.errorLayout.setVisibility(View.INVISIBLE);
        loadingDialog = new LoadingDialog(smsSecondVerifyFragment.getActivity());
        loadingDialog.setMessage("正在登录");
        loadingDialog.show();
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {

        // Cancelling and clearing the timer lets SmsSecondVerifyFocusListener relabel the send
        // button again, since it only does so while countDownTimer is null.
        if (smsSecondVerifyFragment.countDownTimer != null) {
            smsSecondVerifyFragment.countDownTimer.cancel();
            smsSecondVerifyFragment.countDownTimer = null;
        }
        this.smsSecondVerifyFragment.sendCodeButton.setClickable(true);
        Analytics.trackCustomEvent(smsSecondVerifyFragment.getActivity(), "cloud_verify_success", null, null);
        // When the fragment is finishing, the UI work is skipped, but the success analytics event
        // has already been sent.
        if (!smsSecondVerifyFragment.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            smsSecondVerifyFragment.onLoginSuccess();
        }
    }

    @Override
    public void onLoginError(Throwable throwable) {
        Analytics.trackCustomEvent(smsSecondVerifyFragment.getActivity(), "cloud_verify_failed", null, null);
        if (!smsSecondVerifyFragment.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            smsSecondVerifyFragment.handleLoginError(throwable);
        }
    }

    @Override
    public void onLoginCancelled() {
        loadingDialog.dismiss();
    }
}
