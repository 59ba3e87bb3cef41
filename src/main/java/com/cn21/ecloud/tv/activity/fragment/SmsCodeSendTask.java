/*
 * Requests an SMS verification code for the fragment's account and updates the send button before
 * and after the request. Any exception from the background request is kept in sendException, and
 * that field decides which path onPostExecute takes. Success starts a SmsCountDownTimer and moves
 * focus to the code input; failure re-enables the button and shows a toast.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class SmsCodeSendTask extends BaseServiceTask<Void, Void, Void> {
    private LoginService dynamicPwdService = new FamilyLogin();
    private Exception sendException;
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    SmsCodeSendTask(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment, BaseActivity baseActivity, int serviceType) {
        super(baseActivity, serviceType);
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    protected void onPreExecute() {
        smsVerifyFragment.sendCodeButton.setText("正在发送验证码");
        // Disables the button so a second tap cannot start another request while this one runs.
        smsVerifyFragment.sendCodeButton.setClickable(false);
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        try {
            // An empty account sends no request and leaves sendException null, so the task ends on
            // the success path.
            if (!TextUtils.isEmpty(smsVerifyFragment.mAccount)) {
                dynamicPwdService.getDynamicPwd(smsVerifyFragment.mAccount);
                Log.d("doGetSmsCode-phoneNum", smsVerifyFragment.mAccount + "");
            }
        } catch (Exception e) {
            sendException = e;
            e.printStackTrace();
            Logger.logException("发送验证码", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        // Does nothing once the fragment is finishing, so no view is touched after it is gone.
        if (!smsVerifyFragment.isFinishing()) {
            if (sendException == null) {
                smsVerifyFragment.sendCodeButton.setClickable(false);
                // Cancels any earlier timer before replacing it, so two timers never rewrite the
                // button at once.
                if (smsVerifyFragment.countDownTimer != null) {
                    smsVerifyFragment.countDownTimer.cancel();
                    smsVerifyFragment.countDownTimer = null;
                }
                // 60000 ms in steps of 1000 ms: the button counts down for one minute.
                smsVerifyFragment.countDownTimer = new SmsCountDownTimer(this, 60000, 1000);
                smsVerifyFragment.countDownTimer.start();
                smsVerifyFragment.codeInput.setFocusable(true);
                smsVerifyFragment.codeInput.requestFocus();
                return;
            }
            smsVerifyFragment.sendCodeButton.setClickable(true);
            smsVerifyFragment.sendCodeButton.setText("发送失败，点击重试");
            if (!(sendException instanceof FamilyResponseException)) {
                Analytics.showShortToast(smsVerifyFragment.getActivity(), "验证码发送失败，请稍后重试");
            } else if (((FamilyResponseException) sendException).getReason() == 125) {
                Analytics.showShortToast(smsVerifyFragment.getActivity(), "验证码发送次数过多，请24小时后重试");
            } else {
                Analytics.showShortToast(smsVerifyFragment.getActivity(), "验证码发送失败，请稍后重试");
            }
        }
    }
}
