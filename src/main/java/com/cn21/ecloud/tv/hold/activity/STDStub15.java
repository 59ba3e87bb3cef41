/*
 * Runs the enlarged scan-to-login QR screen. Once the layout is set, a QrImageSizeRunnable is
 * posted to the image view. loadQrCode clears the image, starts a QrCodeBitmapTask and schedules
 * expiry message 2, which QrCodeHandler turns into resetQrCode. Message 1 leads to
 * pollLoginStatus, which runs a QrCodeLoginTask unless the page is finishing or the code has
 * expired. onLoginSucceeded opens bandwidth binding, posts a success event and finishes.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.BindingBandWidthActivity;
import com.cn21.ecloud.tv.ui.widget.RoundQrcodeImageView;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

/* 扫码登录界面 */
public class STDStub15 extends BaseActivity {
    /**
     * Starts true, so pollLoginStatus polls nothing until the flag is set false; resetQrCode sets
     * it again when the code times out.
     */
    boolean qrCodeExpired = true;
    /**
     * Bound to the looper of the thread that creates the activity; onDestroy empties its queue so
     * no delayed poll or expiry message runs afterwards.
     */
    Handler mHandler = new QrCodeHandler(STDStub15.this);
    RoundQrcodeImageView qrCodeImageView;
    int qrCodeState;
    String qrCodeUuid;

    final void pollLoginStatus() {
        if (STDStub15.this == null) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }

        // Removing every pending message stops the poll chain once the page is closing or the code
        // has expired.
        if (isFinishing() || qrCodeExpired) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }

        Logger.v("qrCode is >>",
            qrCodeUuid == null ? "mQRCodeUUID = null" : qrCodeUuid);
        runTask(new QrCodeLoginTask(STDStub15.this,
                STDStub15.this).executeOnExecutor(getWorkExecutor()));
    }

    final void onLoginSucceeded() {
        Analytics.trackCustomEvent(this, "qrcode_login_succeeded", null, null);

        startActivity(new Intent(STDStub15.this,
            BindingBandWidthActivity.class));
        EventBus.getDefault().post("", "qrcode_enlarge_login_succcess");
        finish();
    }

    final void resetQrCode() {
        // Pending poll and expiry messages are dropped first so a queued poll cannot run after the
        // code is shown as invalid.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);

        qrCodeImageView.setImageResource(R.drawable.tv_qrcode_invalid_selector);
        qrCodeImageView.requestFocus();
        qrCodeImageView.setFocusable(true);
        qrCodeExpired = true;
    }

    final void loadQrCode(int state) {
        Logger.d("param3", "" + state);
        // 5 分钟后二维码过期
        mHandler.sendEmptyMessageDelayed(2, 5 * 60 * 1000L);

        qrCodeImageView.setImageBitmap(null);
        runTask(new QrCodeBitmapTask(STDStub15.this, STDStub15.this, state).executeOnExecutor(
            getWorkExecutor()));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_enlarge);

        qrCodeUuid = getIntent().getStringExtra("QRCodeUUID");
        initViews();
    }

    private void initViews() {
        qrCodeImageView = (RoundQrcodeImageView) findViewById(R.id.img_qrcode);
        qrCodeImageView.setOnClickListener(new QrEnlargeBackListener(this));
        scheduleInitialLoad();
    }

    final void scheduleInitialLoad() {
        qrCodeImageView.post(new QrImageSizeRunnable(STDStub15.this));
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Posts qrcode_enlarge_back before finishing and returns true so the key is consumed.
            EventBus.getDefault().post("", "qrcode_enlarge_back");
            Log.d("qrcode-back", "start");
            finish();
            done = true;
            break;
        default:
            done = super.onKeyDown(keyCode, event);
            break;
        }
        return done;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
