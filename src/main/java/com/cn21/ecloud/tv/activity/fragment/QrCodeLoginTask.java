/*
 * Polls for QR code login completion. Each run asks the login service in the background to check
 * the fragment's current QR code id. On the UI thread it then either reports success to the
 * fragment or schedules message 1 on the fragment's handler one second later. Cancelling stops
 * both the task and the login service.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;

class QrCodeLoginTask extends HighPriorityTask<Void, Void, QrCodeLoginResult>
{

    final QrCodeLoginFragment qrCodeFragment;

    private LoginService loginService = new FamilyLogin();

    QrCodeLoginTask(QrCodeLoginFragment fragment, BaseActivity activity)
    {
        super (activity);
        qrCodeFragment = fragment;

    }

    @Override
    protected QrCodeLoginResult doInBackground(Void... params) {
        return queryQrCodeLogin(params);
    }

    @Override
    protected void onPostExecute(QrCodeLoginResult result) {
        onQrCodeLoginResult(result);
    }

    @Override
    public void cancel() {
        super.cancel();
        loginService.cancel();
    }

    protected QrCodeLoginResult queryQrCodeLogin(Void ... params)
    {
        QrCodeLoginResult result = null;
        try
        {
            result = loginService.startQrcodeLogin(qrCodeFragment.qrCodeUuid);
        }
        catch (Exception e)
        {
            // Exceptions are logged and become a null result, so a failed check is handled exactly
            // like "no result yet".
            Logger.e("QrCodeLoginResult", "qrcode login : "+qrCodeFragment.qrCodeUuid + " exception:" + (e == null ? "exception == null" : e.getMessage()));
        }
        return result;
    }

    protected void onQrCodeLoginResult(QrCodeLoginResult result)
    {
        // If the fragment is finishing, nothing is scheduled, which ends the polling.
        if (!qrCodeFragment.isFinishing())
        {
            // Removing any pending message 1 first keeps at most one poll queued from this path,
            // for example when an earlier delayed message is still waiting.
            qrCodeFragment.mHandler.removeMessages(1);
            if (result != null)
            {
                qrCodeFragment.onLoginSucceeded();
            }
            else
            {
                // no result yet: poll again in one second
                qrCodeFragment.mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }


}
