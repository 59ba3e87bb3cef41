/*
 * Renders the activity's qrCodeUuid into a QR bitmap, then updates the STDStub15 activity's image
 * view and handler. createBitmap produces the image. onPostExecute then either shows it and
 * schedules handler message 1 after one second, or shows the invalid-code drawable and sends
 * message 2 at once. The generic doInBackground and onPostExecute overrides only cast their
 * arguments and delegate.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.qrcode.QrCodeEncoder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

class QrCodeBitmapTask
  extends HighPriorityTask {
    private LoadingDialog dialog=null;
    private LoginService qrLoginApi=new FamilyLogin();
    final  STDStub15  activity;
    final  int  size;
  
    QrCodeBitmapTask(  STDStub15    stub  ,BaseActivity baseActivity,int qrSize){
        super(baseActivity);
        this.activity=stub;
        this.size=qrSize;
    }
    
    
    /**
     * Returns null instead of throwing when encoding fails, and onPostExecute treats null as the
     * failure branch.
     */
    protected Bitmap createBitmap(Void... params) {
        Bitmap bitmap=null;
    
        try {
            bitmap=QrCodeEncoder.encodeQrCode(this.activity.qrCodeUuid, this.size);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException("正在生成二维码图片 : " + this.activity.qrCodeUuid, e);
        }
        
        return bitmap;
    }
    
    protected void onPostExecute(Bitmap bitmap) {
        // Skips every view update once the activity is finishing, so a late result does not touch
        // a closing screen.
        if (!this.activity.isFinishing()) {
            if (bitmap != null) {
                this.activity.qrCodeExpired = false;
                this.activity.qrCodeImageView.setImageBitmap(bitmap);
                // Message 1 is the same message QrCodeLoginTask posts again with a one-second
                // delay when no login result arrives.
                this.activity.mHandler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                this.activity.qrCodeImageView.setImageResource(R.drawable.tv_qrcode_invalid_selector);
                Toast.makeText(this.activity, "生成图片失败，请重试", Toast.LENGTH_SHORT).show();
                this.activity.mHandler.sendEmptyMessage(2);
            }
        }
    }
    
    
    protected void onPreExecute() {
    
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return this.createBitmap((Void[]) params);
    }
    
    
    @Override
    protected void onPostExecute(Object result) {
        this.onPostExecute((Bitmap) result);
    }
    
    @Override
    public void cancel() {
        super.cancel();
        this.qrLoginApi.cancel();
    }
}
