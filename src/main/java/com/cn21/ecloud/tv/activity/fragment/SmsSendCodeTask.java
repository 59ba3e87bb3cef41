/*
 * Requests an SMS dynamic password for one phone number off the UI thread and drives the send-code
 * button around the request. doInBackground stores any exception instead of throwing it.
 * onPostExecute reads that exception: on success it starts a 60-second resend countdown and
 * focuses the code input, and on failure it re-enables the button with feedback chosen by network
 * state and error reason.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class SmsSendCodeTask extends NormalPriorityTask<Void, Void, Void> {
    final SmsVerifyLoginFragment smsVerifyFragment;
    final String phone;
    private LoginService verifyService = new FamilyLogin();
    /**
     * Set only by doInBackground; if it is still null afterwards, the request succeeded.
     */
    private Exception exception;

    SmsSendCodeTask(SmsVerifyLoginFragment smsVerifyFragment, BaseActivity act,
                    String phone) {
        super(act);
        this.smsVerifyFragment = smsVerifyFragment;
        this.phone = phone;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // Clicks stay blocked until a failure in onPostExecute or the countdown's onFinish makes
        // the button clickable again.
        smsVerifyFragment.getSmsCodeButton.setText("正在发送验证码");
        smsVerifyFragment.getSmsCodeButton.setClickable(false);
    }

    @Override
    public void cancel() {
        super.cancel();
        verifyService.cancel();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            verifyService.getDynamicPwd(phone);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            Logger.error("发送验证码", e);
        }
        return null;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result) {
        // Returns early when the fragment is finishing, so no views are touched.
        if (smsVerifyFragment.isFinishing()) {
            return;
        }
        if (exception == null) {
            smsVerifyFragment.getSmsCodeButton.setClickable(false);
            // Any earlier countdown is cancelled before it is replaced, so two timers never write
            // the button label at once.
            if (smsVerifyFragment.countDownTimer != null) {
                smsVerifyFragment.countDownTimer.cancel();
            }
            // A 60,000 ms countdown that ticks every 1,000 ms, so the label shows the whole
            // seconds left about once a second until onFinish.
            smsVerifyFragment.countDownTimer = new SmsResendCountdownTimer(this, 1000 * 60, 1000);
            smsVerifyFragment.countDownTimer.start();

            smsVerifyFragment.smsCodeInput.setFocusable(true);
            smsVerifyFragment.smsCodeInput.requestFocus();
        } else {
            smsVerifyFragment.getSmsCodeButton.setClickable(true);
            if (Analytics.isNetworkAvailable(smsVerifyFragment.getActivity())) {
                // With the network available, only reason 125 keeps the button with a retry label
                // and shows a toast; every other failure goes through resetSmsCodeState.
                if (exception instanceof FamilyResponseException) {
                    FamilyResponseException responseException = (FamilyResponseException) exception;
                    if (responseException.getReason() == 125) {
                        smsVerifyFragment.getSmsCodeButton.setText("发送失败，点击重试");
                        Analytics.showShortToast(smsVerifyFragment.getActivity(), "验证码发送次数过多，请24小时后重试");
                    } else {
                        smsVerifyFragment.resetSmsCodeState();
                    }
                } else {
                    smsVerifyFragment.resetSmsCodeState();
                }
            } else {
                // Without a network, the label and the toast ask the user to retry and check the
                // connection.
                smsVerifyFragment.getSmsCodeButton.setText("发送失败，重新获取");
                Analytics.showShortToast(smsVerifyFragment.getActivity(), "网络异常，请检查网络");
            }

        }
    }

}
