/*
 * Fetches a login QR code from the login service on a background thread and hands it to the login
 * fragment. On success it passes the uuid and the larger side of the QR image view to
 * onQrCodeResult. On failure the error is logged to both loggers and the result is null; the task
 * then shows the invalid image, hides the tips, shows a toast, sends message 2 and records an
 * analytics event. Cancelling stops both the task and its login service.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.util.Log;
import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.cn21log.LogManager;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.QrCode;

/**
 * 获取二维码 UUID 异步任务
 */
class QrCodeUuidTask extends HighPriorityTask<Void, Void, QrCode> {
    private LoadingDialog progressDialog = null;
    /**
     * The same service instance performs the request and is cancelled in cancel.
     */
    private LoginService business = new FamilyLogin();
    final QrCodeLoginFragment fragment;

    QrCodeUuidTask(QrCodeLoginFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected QrCode doInBackground(Void... params) {
        return fetchQrCodeUuid(params);
    }

    @Override
    protected void onPostExecute(QrCode qrCode) {
        displayQrCode(qrCode);
    }

    @Override
    public void cancel() {
        super.cancel();
        this.business.cancel();
    }

    /**
     * 获取二维码 UUID
     */
    protected QrCode fetchQrCodeUuid(Void... params) {
        QrCode qrCode = null;
        try {
            qrCode = this.business.getQrCodeUUID();
        } catch (Exception e) {
            e.printStackTrace();
            if (e == null) {
                LogManager.getInstance().log(6,
                        "QrCodeLoginFragment.getQrCodeUUID Exception msg", "Exception message is null");
            } else {
                LogManager.getInstance().log(6,
                        "QrCodeLoginFragment.getQrCodeUUID Exception msg", e.getMessage());
            }
            Logger.logException("正在获取二维码", e);
        }
        return qrCode;
    }

    /**
     * 展示二维码
     */
    protected void displayQrCode(QrCode qrCode) {
        // Once the fragment is finishing, nothing is shown, sent or tracked.
        if (!fragment.isFinishing()) {
            if (qrCode != null) {
                // Stored before onQrCodeResult so a click on the code can pass the uuid to the
                // next screen.
                fragment.qrCodeUuid = qrCode.uuid;
                int maxSize;
                // The larger side is used, so a 300x280 view gives 300, and a view that has not
                // been laid out yet gives 0.
                if (fragment.qrCodeImage.getWidth() > fragment.qrCodeImage.getHeight()) {
                    maxSize = fragment.qrCodeImage.getWidth();
                } else {
                    maxSize = fragment.qrCodeImage.getHeight();
                }
                Log.d("generateQrcodeImg1", "" + maxSize);
                fragment.onQrCodeResult(qrCode.uuid, maxSize);
            } else {
                fragment.qrCodeImage.setImageResource(R.drawable.tv_qrcode_invalid_selector);
                fragment.tipsLayout.setVisibility(View.INVISIBLE);
                fragment.showToast("获取二维码失败，请检查网络");
                // QrCodeLoginHandler turns message 2 into showQrCodeExpired, so the expired state
                // is shown immediately.
                fragment.mHandler.sendEmptyMessage(2);
                Analytics.trackCustomEvent(fragment.getActivity(), "get_qrcode_failed", null, null);
            }
        }
    }
}
