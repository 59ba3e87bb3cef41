/*
 * Drives an SMS-code login screen with a phone field, a six-digit code field and a get-code
 * button. Focus is the main control on the TV screen: the button and the code field start
 * unfocusable, and onPhoneChanged opens them once the phone number is valid. A protocol-agreement
 * event from EventBus blocks or restores focus for the whole input layout. Typing six digits
 * submits the login through LoginManager, whose callback leads to either onLoginSucceeded or
 * onLoginFailed. EventBus registration in onCreateView is paired with unregistration in
 * onDestroyView, where the timer and handler are also cleared.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.base.log.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.BindingBandWidthActivity;
import com.cn21.ecloud.tv.business.LoginManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.PhoneNumberTextWatcher;
import com.cn21.ecloud.tv.hold.service.Sc03;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 验证码登录界面
 */
public class SmsVerifyLoginFragment extends BaseFragment implements View.OnClickListener {

    // EditText 输入手机号
    EditText phoneNumberInput;
    // 获取验证码倒计时
    CountDownTimer countDownTimer;

    // Button 获取验证码
    Button getSmsCodeButton;
    // RelativeLayout 提示框
    RelativeLayout phoneTipLayout;
    RelativeLayout smsCodeTipLayout;
    // TextView 提示内容
    private TextView phoneErrorText;
    private TextView smsCodeErrorText;
    private RelativeLayout phoneSmsCodeLayout; //可以为根布局，当至于协议未勾选时将其设置为不可获取焦点
    // EditText 短信验证码
    EditText smsCodeInput;
    // 手机号
    String phoneNumber;

    /**
     * Written only by the agreeProtocalState subscriber, which also shows or hides the hint and
     * blocks or allows focus on the input layout.
     */
    private boolean agreeProtocolState = true;//勾选协议的状态，默认为同意
    private LinearLayout agreeProtocolHint;

    /**
     * Created on the thread that builds the fragment; onDestroyView removes every pending callback
     * and message from it.
     */
    Handler mHandler = new Handler();

    //短信验证码发生变化后响应
    private TextWatcher smsCodeTextWatcher = new SmsCodeTextWatcher2(this);

    // 点击登录验证短信验证码
    private LoginManager.LoginCallback loginCallback = new SmsVerifyLoginCallback(this);


    // 页面焦点监听
    private View.OnFocusChangeListener focusChangeListener = new SmsVerifyFocusDelayListener(this);

    /**
     * Handed to the PhoneNumberTextWatcher attached to phoneNumberInput in onCreateView.
     */
    private PhoneNumberTextWatcher.PhoneNumberListener phoneInputCallback = new SmsVerifyInputCallback(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 输入法兼容
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        // Must stay paired with the unregister in onDestroyView, or the bus keeps delivering
        // events to a fragment whose views are gone.
        EventBus.getDefault().register(this);
        View contentView = inflater.inflate(R.layout.layout_input_login_info, container, false);
        // 手机号和验证码输入框
        phoneErrorText = (TextView) contentView.findViewById(R.id.txt_phoneNum_err_tip);
        phoneSmsCodeLayout = (RelativeLayout) contentView.findViewById(R.id.layout_input_phone_smscode);
        getSmsCodeButton = (Button) contentView.findViewById(R.id.btn_get_smscode);
        // Unfocusable at first, so the D-pad cannot reach the button until onPhoneChanged accepts
        // a phone number.
        getSmsCodeButton.setFocusable(false);
        smsCodeErrorText = (TextView) contentView.findViewById(R.id.txt_smscode_err_tip);
        smsCodeInput = (EditText) contentView.findViewById(R.id.edit_smscode);
        smsCodeInput.setOnFocusChangeListener(focusChangeListener);
        smsCodeInput.addTextChangedListener(smsCodeTextWatcher);
        smsCodeInput.setOnEditorActionListener(new SmsVerifyEditorActionListener(this));
        // Also unfocusable at first; onPhoneChanged opens it only while the button shows the
        // countdown text.
        smsCodeInput.setFocusable(false);
        // 获取验证码按钮
        getSmsCodeButton.setOnClickListener(this);
        getSmsCodeButton.setOnFocusChangeListener(new SmsVerifyFocusListener(this));

        phoneTipLayout = (RelativeLayout)contentView.findViewById(R.id.txt_phoneNum_err_tip_rl);
        smsCodeTipLayout = (RelativeLayout)contentView.findViewById(R.id.txt_smscode_err_tip_rl);

        phoneNumberInput = (EditText) contentView.findViewById(R.id.edit_phone_number);
        phoneNumberInput.setOnFocusChangeListener(focusChangeListener);
        // The watcher is attached before setText below, so the restored number also passes through
        // the watcher.
        phoneNumberInput.addTextChangedListener(new PhoneNumberTextWatcher(phoneNumberInput, phoneInputCallback));
        phoneNumberInput.setOnEditorActionListener(new SmsVerifyImeActionListener(this));

        String lastLoginPhoneNum = AppPreferences.getLastLoginPhoneNum(getActivity());
        phoneNumberInput.setText(lastLoginPhoneNum);

        //协议版面
        agreeProtocolHint = (LinearLayout)contentView.findViewById(R.id.hint_agree_protocal);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any Throwable here is swallowed, so a focus or keyboard failure never breaks fragment
        // creation.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The phone field takes focus and any soft keyboard is hidden; then, if a valid
                // restored number has already made the button focusable, focus moves on to the
                // button.
                phoneNumberInput.requestFocus();
                if (phoneNumberInput.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(phoneNumberInput.getWindowToken(), 0);
                }
            }
            if (getSmsCodeButton.isFocusable()) {
                getSmsCodeButton.requestFocus();
            }
        } catch (Throwable handle) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the countdown from touching views after they are destroyed; nulling the
        // field marks that no countdown is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, focus returns to the button only if the button was
        // already opened.
        if (!hidden) {
            if (getSmsCodeButton.isFocusable()) {
                getSmsCodeButton.requestFocus();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Tells subscribers of the "qrcode_or_sms_tag" tag that the SMS page is the visible
            // one.
            EventBus.getDefault().post("show_sms", "qrcode_or_sms_tag");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_smscode:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    // 发送短信验证码
    private void requestSmsCode() {
        Analytics.trackCustomEvent(getActivity(), "login_send_sms_count", null, null);


        phoneTipLayout.setVisibility(View.INVISIBLE);
        // Removes the spaces that the formatting watcher inserts, so "138 0013 8000" is sent as
        // "13800138000".
        String phoneNum = phoneNumberInput.getText().toString().replace(" ", "");
        SmsSendCodeTask smsSendCodeTask = new SmsSendCodeTask(this, (BaseActivity) getActivity(), phoneNum);
        // The send task runs on getMainExecutor(), and its result is passed to registerTask.
        registerTask(smsSendCodeTask.executeOnExecutor(getMainExecutor()));
    }

    final void resetSmsCodeState() {
        // Restores the idle button label, takes focus away from the button, returns focus to the
        // phone field and shows the phone error.
        getSmsCodeButton.setText("获取验证码");
        getSmsCodeButton.setFocusable(false);
        phoneNumberInput.requestFocus();
        showErrorTip("手机号输入错误", phoneErrorText, phoneTipLayout);
    }

    // 提交登录
    final void submitLogin() {
        Analytics.trackCustomEvent(getActivity(), "Login_sms_login_click_count", null, null);
        phoneNumber = phoneNumberInput.getText().toString().replace(" ", "");
        String smsCode = smsCodeInput.getText().toString();
        phoneTipLayout.setVisibility(View.INVISIBLE);
        smsCodeTipLayout.setVisibility(View.INVISIBLE);
        // The checks run in order and stop at the first failure, so an empty phone field hides any
        // code error.
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip("手机号不能为空", phoneErrorText, phoneTipLayout);
        } else if (!Analytics.isPhoneNumber(phoneNumber)) {
            showErrorTip("手机号输入错误", phoneErrorText, phoneTipLayout);
        } else if (TextUtils.isEmpty(smsCode)) {
            showErrorTip("验证码不能为空", smsCodeErrorText, smsCodeTipLayout);
        } else if (smsCode.length() != 6 || !TextUtils.isDigitsOnly(smsCode)) {
            showErrorTip("验证码输入错误", smsCodeErrorText, smsCodeTipLayout);
        } else {
            // A new LoginManager is built for each attempt, but all of them share the same
            // loginCallback.
            if (Analytics.isNetworkAvailable(getActivity())) {
                LoginManager loginManager = new LoginManager(loginCallback);
                loginManager.loginByAccount((BaseActivity) getActivity(), phoneNumber, smsCode);
            } else {
                Analytics.showShortToast(getActivity(), "网络异常，请检查网络");
            }
        }
    }

    // 登录失败
    final void onLoginFailed(@Nullable Throwable t) {
        Analytics.trackCustomEvent(getActivity(), "sms_login_failed", null, null);
        // Every path, whether or not a throwable is passed, ends in the same SMS-code error tip.
        if (t != null) {
            if (t instanceof FamilyResponseException) {
                if (((FamilyResponseException) t).getReason() == 123) {
                    showErrorTip("验证码输入错误", smsCodeErrorText, smsCodeTipLayout);
                } else {
                    showErrorTip("验证码输入错误", smsCodeErrorText, smsCodeTipLayout);
                }
            } else {
                showErrorTip("验证码输入错误", smsCodeErrorText, smsCodeTipLayout);
            }
        } else {
            showErrorTip("验证码输入错误", smsCodeErrorText, smsCodeTipLayout);
        }
    }

    /**
     * Shows the given text in the given tip layout; the parameters shadow the phone fields, so the
     * same method also serves the SMS-code tip.
     */
    private void showErrorTip(String tip, TextView phoneErrorText, RelativeLayout phoneTipLayout) {
        phoneTipLayout.setVisibility(View.VISIBLE);
        phoneErrorText.setText(tip);
        // Moves the tip 10 px to the right and back; CycleInterpolator(2) makes two full swings in
        // 500 ms, which gives a shake.
        Animation shakeAnim  = new TranslateAnimation(0, 10, 0, 0);
        shakeAnim.setInterpolator(new CycleInterpolator(2));
        shakeAnim.setDuration(500);
        phoneTipLayout.setAnimation(shakeAnim);
    }

    final void showSoftInputFor(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Picks the input by view id; a view with any other id gets no keyboard.
        if (imm != null && R.id.edit_phone_number == v.getId()) {
            imm.showSoftInput(phoneNumberInput, 0);
        } else if (imm != null && R.id.edit_smscode == v.getId()) {
            imm.showSoftInput(smsCodeInput, 0);
        }
    }

    final void onLoginSucceeded() {
        Analytics.trackCustomEvent(getActivity(), "sms_login_succeeded", null, null);
        // The order is: start the bandwidth-binding activity, start the Sc03 service with
        // START_TYPE_FLAG 1, and finish the host activity so Back cannot return to login.
        Intent intentBindBandWidth = new Intent(getActivity(), BindingBandWidthActivity.class);
        startActivity(intentBindBandWidth);
        Intent intent=new Intent(getActivity(), Sc03.class);
        intent.putExtra("START_TYPE_FLAG",1);
        getActivity().startService(intent);
        getActivity().finish();
    }

    final void hideSoftInput() {
        // Each field is handled in its own try, so a failure while hiding the keyboard for the
        // phone field still lets the code field be handled.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && phoneNumberInput != null && phoneNumberInput.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(phoneNumberInput.getWindowToken(), 0);
            }
        } catch (Throwable ignored) {
        }
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && smsCodeInput != null && smsCodeInput.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(smsCodeInput.getWindowToken(), 0);
            }
        } catch (Throwable ignored) {
        }
    }

    final void onPhoneChanged(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showErrorTip("手机号不能为空", phoneErrorText, phoneTipLayout);
        } else if (!Analytics.isPhoneNumber(phone)) {
            showErrorTip("手机号输入错误", phoneErrorText, phoneTipLayout);
        } else if (!getSmsCodeButton.getText().toString().contains("秒后可重新获取")) {
            getSmsCodeButton.setFocusable(true);
            getSmsCodeButton.requestFocus();
        } else {
            smsCodeInput.setFocusable(true);
        }
    }

    /**
     * This is the same six-digit rule as submitLogin. A valid code submits at once, and
     * submitLogin checks the phone number again.
     */
    final void onSmsCodeChanged(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            showErrorTip("验证码不能为空", smsCodeErrorText, smsCodeTipLayout);
        } else if (smsCode.length() != 6 || !TextUtils.isDigitsOnly(smsCode)) {
            showErrorTip("验证码输入错误", smsCodeErrorText, smsCodeTipLayout);
        } else {
            // 验证码输入正确，自动登录
            submitLogin();
        }
    }

    /**
     * Delivered on the main thread, so the view changes below happen on the UI thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag="agreeProtocalState")
    public void agreeProtocalState(boolean state){
        agreeProtocolState = state;
        Logger.d("QrCodeLoginFragment",
                "agreeProtocalState Constant.ARGEE_PROTOCAL_STATE agreeProtocalState:"
                        + agreeProtocolState);
        // Views are left unchanged once the host activity is finishing.
        if (!getActivity().isFinishing()) {
            if(agreeProtocolState){
                hideAgreeHint();
            }else{
                showAgreeHint();
            }
        }
    }

    // 显示文字提示
    private void showAgreeHint(){
        agreeProtocolHint.setVisibility(View.VISIBLE);
        // Blocking descendants stops the phone field, the code field and the button from taking
        // focus while the protocol is not agreed.
        phoneSmsCodeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    // 隐藏文字提示
    private void hideAgreeHint(){
        agreeProtocolHint.setVisibility(View.GONE);
        // Children are offered focus before the layout again, which undoes the block set by
        // showAgreeHint.
        phoneSmsCodeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }


}
