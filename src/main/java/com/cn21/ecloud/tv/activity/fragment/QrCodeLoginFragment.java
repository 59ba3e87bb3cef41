/*
 * Runs phone-scan login. Building the view requests a uuid through QrCodeUuidTask, and
 * onQrCodeResult renders a code of a given size through QrCodeBitmapTask. A handler receives
 * numbered messages: 3 at creation, 2 five minutes after each refresh, and 1 one second after the
 * protocol is agreed; showQrCodeExpired removes messages 1 and 2. pollLoginState starts
 * QrCodeLoginTask only while the fragment is visible, the activity is not finishing and the code
 * has not expired. Visibility comes from onResume, onPause and onHiddenChanged, and protocol
 * agreement comes from an EventBus event.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.BindingBandWidthActivity;
import com.cn21.ecloud.tv.hold.service.Sc03;
import com.cn21.ecloud.tv.ui.widget.RoundQrcodeImageView;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 手机扫码登录的Fragment
 */
public class QrCodeLoginFragment extends BaseFragment {

    RelativeLayout tipsLayout;
    private RelativeLayout qrCodeLayout;
    RoundQrcodeImageView qrCodeImage;
    //协议
    private LinearLayout protocolHint;

    // 二维码是否已失效
    boolean qrCodeExpired = true;

    /**
     * Starts true, so the first onResume does not poll; polling resumes only after a pause or hide
     * has set it false.
     */
    private boolean visibleToUser = true;
    String qrCodeUuid;
    /**
     * Defaults to true; the "agreeProtocalState" event updates it, and a false value blocks
     * polling on resume or show.
     */
    private boolean protocolAgreed = true;

    // 生命周期销毁时移除延时任务
    Handler mHandler = new QrCodeLoginHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Pans the window rather than resizing it, and keeps the soft keyboard hidden on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registered for each created view and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        View root = inflater.inflate(R.layout.layout_login_qrcode, container, false);
        tipsLayout = (RelativeLayout) root.findViewById(R.id.layout_qrcode_tips2);
        qrCodeLayout = (RelativeLayout) root.findViewById(R.id.layout_qrcode);
        qrCodeImage = (RoundQrcodeImageView) root.findViewById(R.id.img_qrcode);
        qrCodeLayout.setOnClickListener(new QrCodeLoginClickListener(this));

        protocolHint = (LinearLayout) root.findViewById(R.id.hint_agree_protocal);

        refreshQrCode();
        // Message 3 is sent at once, in addition to the delayed message 2 that refreshQrCode has
        // just posted.
        mHandler.sendEmptyMessage(3);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!visibleToUser) {
            visibleToUser = true;
            if (protocolAgreed) {
                pollLoginState();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleToUser = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        visibleToUser = false;
        // 移除延时任务
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            visibleToUser = false;
        } else {
            visibleToUser = true;
            if (protocolAgreed) {
                pollLoginState();
            }
        }
    }

    final void refreshQrCode() {
        loadQrCodeImage();
        // 1000 * 5 * 60 = 300000 ms, so message 2 arrives five minutes after each refresh.
        mHandler.sendEmptyMessageDelayed(2, 1000 * 5 * 60);
    }

    final void showQrCodeExpired() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        qrCodeImage.setImageResource(R.drawable.tv_qrcode_invalid_selector);
        tipsLayout.setVisibility(View.INVISIBLE);
        // The code area takes focus only when the protocol hint is hidden; while the hint shows,
        // that area is unfocusable.
        if (protocolHint.getVisibility() == View.GONE) {
            qrCodeLayout.requestFocus();
            qrCodeLayout.setFocusable(true);
        }
        qrCodeExpired = true;
    }

    private void loadQrCodeImage() {
        qrCodeImage.setImageBitmap(null);
        autoCancel(new QrCodeUuidTask(this, (BaseActivity) getActivity())
                .executeOnExecutor(getMainExecutor()));
    }

    /**
     * 生成二维码处理
     */
    final void onQrCodeResult(String qrCode, int size) {
        autoCancel(new QrCodeBitmapTask(this, (BaseActivity) getActivity(), qrCode, size)
                .executeOnExecutor(getMainExecutor()));
    }

    /**
     * 轮询查询是否登录成功
     */
    final void pollLoginState() {
        // Polling stops quietly while the fragment is paused or hidden.
        if (visibleToUser == false) {
            return;
        }

        // 轮询二维码时需要二维码一直有效
        if (null != getActivity() && !getActivity().isFinishing() && !qrCodeExpired) {
            Logger.v("qrCode is >>", (null == qrCodeUuid ? "mQRCodeUUID = null" : qrCodeUuid));
            autoCancel(new QrCodeLoginTask(this, (BaseActivity) getActivity()).
                    executeOnExecutor(getMainExecutor()));
        } else {
            // Once the activity is finishing or the code has expired, pending poll messages are
            // removed; the expiry timer is kept.
            mHandler.removeMessages(1);
        }
    }

    final void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    final void onLoginSucceeded() {

        Analytics.trackCustomEvent(getActivity(), "qrcode_login_succeeded", null, null);
        //登录成功去设置宽带
        Intent intent = new Intent(getActivity(), BindingBandWidthActivity.class);
        startActivity(intent);

        Intent serviceIntent = new Intent(getActivity(), Sc03.class);
        // Starts the Sc03 service with START_TYPE_FLAG set to 1.
        serviceIntent.putExtra("START_TYPE_FLAG", 1);
        getActivity().startService(serviceIntent);
        getActivity().finish();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "qrcode_enlarge_back")
    public void refreshQrcode(String data) {
        // Only an expired code is refreshed, so a valid code is not replaced and no extra
        // five-minute message is queued.
        if (qrCodeExpired) {
            refreshQrCode();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "qrcode_enlarge_login_succcess")
    public void qrcodeLoginSuccess(String data) {
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "agreeProtocalState")
    public void agreeProtocalState(boolean data) {
        this.protocolAgreed = data;
        Logger.d("SmsVerifyLoginFragment", "agreeProtocalState " +
                "Constant.ARGEE_PROTOCAL_STATE agreeProtocalState:" + data);
        if (!getActivity().isFinishing()) {
            if (data) {
                hideProtocolState();
            } else {
                showProtocolState();
            }
        }
    }

    private void showProtocolState() {
        protocolHint.setVisibility(View.VISIBLE);
        qrCodeLayout.setFocusable(false);
        // While the protocol is not agreed, pending message 1 is removed and the code area cannot
        // take focus.
        mHandler.removeMessages(1);
    }

    private void hideProtocolState() {
        protocolHint.setVisibility(View.GONE);
        qrCodeLayout.setFocusable(true);
        // Agreeing posts message 1 after 1000 ms.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

}
