/*
 * Renders a QR image for the given content and size on a background thread for the login fragment.
 * doInBackground encodes it with QrCodeEncoder and turns any exception into null. onPostExecute
 * either shows the image and schedules message 1 after one second, or shows the invalid image,
 * hides the tips, shows a toast, and sends message 2 at once. Cancelling also cancels the task's
 * own login service.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.qrcode.QrCodeEncoder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

/**
 * 生成二维码图片异步任务
 */
class QrCodeBitmapTask extends HighPriorityTask<Void, Void, Bitmap> {
    private LoadingDialog progressDialog = null;
    private LoginService business = new FamilyLogin();
    final QrCodeLoginFragment fragment;
    final String content;
    final int size;

    QrCodeBitmapTask(QrCodeLoginFragment fragment, BaseActivity activity, String content, int maxSize) {
        super(activity);
        this.fragment = fragment;
        this.content = content;
        this.size = maxSize;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return generateQrBitmap(params);
    }

    @Override
    public void cancel() {
        super.cancel();
        this.business.cancel();
    }

    /**
     * 生成二维码图片
     */
    protected Bitmap generateQrBitmap(Void... params) {
        Bitmap qrCodeBitmap = null;
        try {
            qrCodeBitmap = QrCodeEncoder.encodeQrCode(content, size);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException("正在生成二维码图片 : " + content, e);
        }
        return qrCodeBitmap;
    }

    /**
     * 显示二维码
     */
    @Override
    protected void onPostExecute(Bitmap qrCodeBitmap) {
        if (!fragment.isFinishing()) {
            if (qrCodeBitmap != null) {
                // Clearing the flag means a later click on the code opens the next screen instead
                // of refreshing the code.
                fragment.qrCodeExpired = false;
                fragment.qrCodeImage.setImageBitmap(qrCodeBitmap);
                fragment.tipsLayout.setVisibility(View.VISIBLE);
                // QrCodeLoginHandler maps message 1 to pollLoginState, so polling starts one
                // second after the image appears.
                fragment.mHandler.sendEmptyMessageDelayed(1, 1 * 1000);
            } else {
                fragment.qrCodeImage.setImageResource(R.drawable.tv_qrcode_invalid_selector);
                fragment.tipsLayout.setVisibility(View.INVISIBLE);
                fragment.showToast("生成图片失败，请重试");
                // QrCodeLoginHandler maps message 2 to showQrCodeExpired.
                fragment.mHandler.sendEmptyMessage(2);
            }
        }
    }
}
