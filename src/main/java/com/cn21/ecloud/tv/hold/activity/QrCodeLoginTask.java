/*
 * Performs one QR-login query for the activity's qrCodeUuid, then either reports success or
 * re-arms handler message 1 for one second later. queryLoginResult calls startQrcodeLogin and
 * turns any exception into null. handleLoginResult then receives that result, so a failed call and
 * an empty answer are handled alike.
 */
package com.cn21.ecloud.tv.hold.activity;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;

class QrCodeLoginTask
  extends HighPriorityTask {
    private LoginService qrLoginApi=new FamilyLogin();
    final STDStub15 activity;
    
    QrCodeLoginTask(STDStub15  stub ,BaseActivity baseActivity){
        super(baseActivity);
        this.activity=stub;
    }
    
    
    protected QrCodeLoginResult queryLoginResult(Void... params) {
        QrCodeLoginResult result=null;
    
        try {
            result=this.qrLoginApi.startQrcodeLogin(this.activity.qrCodeUuid);
        } catch (Exception e) {
            Logger.e("QrCodeLoginResult", "qrcode login : " + this.activity.qrCodeUuid + " exception:" + (e == null ? "exception == null" : e.getMessage()));
        }
        
        return result;
    }
    
    protected void handleLoginResult(QrCodeLoginResult result) {
        if (!this.activity.isFinishing()) {
            // Clears any pending message 1 first, so the retry below leaves at most one queued
            // copy.
            this.activity.mHandler.removeMessages(1);
            if (result != null) {
                this.activity.onLoginSucceeded();
            } else {
                // A null result, whether from an exception or from no login yet, schedules another
                // attempt after 1000 ms.
                this.activity.mHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        }
    
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.queryLoginResult((Void[]) params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        this.handleLoginResult((QrCodeLoginResult) result);
    }
    
    @Override
    public void cancel() {
        super.cancel();
        this.qrLoginApi.cancel();
    }
}
