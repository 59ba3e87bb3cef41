/*
 * Second-step SMS verification screen. When the view is created, it shows the masked last-login
 * account and starts a SmsCodeSendTask at once; the send button starts another. submitLogin checks
 * that the typed code is six digits, then hands the account and code to LoginManager, whose
 * callback object reports back through onLoginSuccess or handleLoginError. Errors show in
 * errorLayout with a short shake. Showing the fragment again clears the code, the button text and
 * the error, and onDestroyView stops the countdown timer and any pending message 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Context;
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
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.LoginManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

//获取短信验证码Fragment
public class SmsSecondVerifyRxFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = SmsSecondVerifyRxFragment.class.getSimpleName();
    /**
     * Start offset in pixels below the rest position, and length in ms, of the phone-icon slide in
     * animateInPhone.
     */
    private final int slideDistance = 300;
    private final int slideDuration = 500; // ms
    /**
     * Read only in onCreateView; while false the code field cannot take focus.
     */
    boolean codeEditable = false;
    private EmptyOrErrLayout errorView;
    private final float ratio = 0.33f;
    private final int countdownSeconds = 15;
    private View phoneShowLayout;   // 显示手机号布局
    ImageView memberIcon;  //头像
    Button sendCodeButton;   // 发送验证码按钮
    /**
     * Cancelled and set to null in onDestroyView.
     */
    CountDownTimer countDownTimer; //倒计时
    /**
     * Last login name from AppPreferences, used as the account for loginByPassword.
     */
    String mAccount; //当前账号
    private ImageView phoneIcon;
    TextView userNameText;
    /**
     * Message 1 is sent when the view is created and removed in onDestroyView.
     */
    Handler mHandler = new SmsCountdownHandler(this);
    private TextWatcher codeWatcher = new SmsCodeTextWatcher(this);
    private android.view.View.OnFocusChangeListener codeFocusListener = new SmsCodeInputFocusListener(this);
    private View.OnFocusChangeListener sendFocusListener = new SmsSecondVerifyFocusListener(this);
    EditText codeInput;
    RelativeLayout errorLayout;
    private TextView errorText;
    private View rootView;
    private LoginManager.LoginCallback loginCallback = new SmsSecondVerifyLoginCallback(this);
    private View inputLayout;

    private void initErrorView() {
        errorView = new EmptyOrErrLayout(rootView.findViewById(R.id.layout_err_or_empty), false);
        errorView.hide();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With ADJUST_PAN the window pans instead of resizing when the soft keyboard opens, so the
        // layout keeps its size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.layout_ecloud_login, container, false);
        userNameText = (TextView) rootView.findViewById(R.id.user_name_tv);
        memberIcon = (ImageView) rootView.findViewById(R.id.family_member_icon);

        sendCodeButton = (Button) rootView.findViewById(R.id.btn_get_smscode);
        errorText = (TextView) rootView.findViewById(R.id.txt_smscode_err_tip);
        phoneIcon = (ImageView) rootView.findViewById(R.id.verify_phone);
        codeInput = (EditText) rootView.findViewById(R.id.edit_smscode);
        codeInput.setOnFocusChangeListener(codeFocusListener);
        codeInput.addTextChangedListener(codeWatcher);
        codeInput.setOnEditorActionListener(new SmsCodeEditorActionListener(this));
        if (!codeEditable) {
            // 禁用输入
            codeInput.setFocusable(false);
        }
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.txt_smscode_err_tip_rl);

        //登录
        View button = rootView.findViewById(R.id.btn_login);
        button.setOnClickListener(this);
        button.setOnFocusChangeListener(new SmsCodeFocusListener(this));

        sendCodeButton.setText("获取短信验证码");
        sendCodeButton.setOnClickListener(this);
        // Sent right away; onDestroyView removes any message 1 still pending.
        mHandler.sendEmptyMessage(1);
        sendCodeButton.setOnFocusChangeListener(sendFocusListener);

        // Must come after the views above are found, since it writes userNameText, focuses
        // sendCodeButton and starts the SMS request.
        initPhoneInfo();

        animateInPhone();

        // Uses rootView, so it must run after the inflate above.
        initErrorView();
        return rootView;
    }







    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 手机图标动画
     */
    private void animateInPhone() {
        // Slides the phone icon from slideDistance pixels below up to its place over slideDuration
        // ms.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(0, 0, slideDistance, 0);
        translate.setDuration(slideDuration);
        set.addAnimation(translate);
        phoneIcon.startAnimation(set);
    }

    /**
     * 初始化手机号, 并自动发送短信验证码
     */
    private void initPhoneInfo() {
        phoneShowLayout = rootView.findViewById(R.id.sms_verify_phone_show);
        mAccount = AppPreferences.getLastLoginName(ApplicationEx.app);
        // An empty account leaves the name text as in the layout, but the SMS request is still
        // started.
        if (!TextUtils.isEmpty(mAccount)) {
            String text = NetUtils.maskPhoneNumber(mAccount);
            userNameText.setText(text);
        }
        inputLayout = rootView.findViewById(R.id.layout_input_phone_smscode);
        sendCodeButton.requestFocus();
        requestSmsCode(mAccount);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the keyboard only if codeInput is attached to a window; any Throwable is swallowed
        // so a failure here cannot stop the fragment.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (codeInput != null && codeInput.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                }
            }
        } catch (Throwable e) {
            // pass
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Stops a message 1 still waiting to run against the destroyed view.
        mHandler.removeMessages(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * @param hidden true 隐藏 false 展示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the change to shown resets the screen; hiding does nothing here.
        if (!hidden) {
            if (codeInput != null) {
                codeInput.setText("");
            }
            if (sendCodeButton != null) {
                sendCodeButton.setText("获取短信验证码");
            }
            clearError();
        }
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The send-code and login buttons are handled here.
        switch (v.getId()) {
            case R.id.btn_get_smscode:
                sendSmsCode();
                break;
            case R.id.btn_login:
                submitLogin();
                break;
        }
    }

    /**
     * Logs the click event, then starts a send task and passes it to autoCancel.
     */
    private void sendSmsCode() {
        Analytics.trackCustomEvent(getActivity(), "cloud_get_qrcode", null, null);

        // 获取短信验证码
        SmsCodeSendTask task = new SmsCodeSendTask(this, (BaseActivity) getActivity(), 2);
        autoCancel(task.executeOn(getMainExecutor(), new Void[0]));
    }

    /**
     * Starts the same send task as sendSmsCode but logs no event; the parameter is not read.
     */
    private void requestSmsCode(String mAccount) {
        // 获取短信验证码
        SmsCodeSendTask task = new SmsCodeSendTask(this, (BaseActivity) getActivity(), 2);
        autoCancel(task.executeOn(getMainExecutor(), new Void[0]));
    }

    /**
     * 登录
     */
    final void submitLogin() {
        Analytics.trackCustomEvent(getActivity(), "cloud_click_login", null, null);
        String txt = codeInput.getText().toString();
        // Hides the last error before this check, so only the current result is shown.
        errorLayout.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(txt)) {
            showError("验证码不能为空", errorText, errorLayout);
        } else if (txt.length() != 6 || !TextUtils.isDigitsOnly(txt)) {
            showError("验证码输入错误", errorText, errorLayout);
        } else if (Analytics.isNetworkAvailable(getActivity())) {
            LoginManager loginMgr = new LoginManager(loginCallback);
            loginMgr.loginByPassword((BaseActivity) getActivity(), mAccount, txt);
        } else {
            Analytics.showShortToast(getActivity(), "网络连接失败！");
        }
    }

    /**
     * Every branch, a null error included, shows the same "input error" message.
     */
    final void handleLoginError(Throwable e) {
        if (e == null) {
            showError("验证码输入错误", errorText, errorLayout);
            return;
        }

        if (e instanceof FamilyResponseException) {
            FamilyResponseException frep = (FamilyResponseException) e;
            if (frep.getReason() == 123) {
                showError("验证码输入错误", errorText, errorLayout);
            } else {
                showError("验证码输入错误", errorText, errorLayout);
            }
        } else {
            showError("验证码输入错误", errorText, errorLayout);
        }
    }

    /**
     * 显示错误信息及动画
     * @param msg 信息
     * @param tv 信息显示文本框
     * @param ll RelativeLayout，包含TextView
     */
    private void showError(String msg, TextView tv, RelativeLayout ll) {
        ll.setVisibility(View.VISIBLE);
        tv.setText(msg);

        // Moves 10 px to the right and back; CycleInterpolator(2) repeats it twice within 500 ms.
        Animation shakeAnimate = new TranslateAnimation(0, 10, 0, 0);
        shakeAnimate.setInterpolator(new CycleInterpolator(2));
        shakeAnimate.setDuration(500);
        ll.setAnimation(shakeAnimate);
    }

    private void clearError() {
        // INVISIBLE keeps the error row's space, so the layout does not move when errors come and
        // go.
        errorLayout.setVisibility(View.INVISIBLE);
        errorText.setText("");
    }

    /**
     * Stores the login time and marks PlayerState as verified, then asks the main page to switch
     * tabs before this activity closes.
     */
    final void onLoginSuccess() {
        AppPreferences.setLastLoginDate(getActivity(), System.currentTimeMillis());
        PlayerState.verifyState = 2;
        PlayerState.verified = true;


        // 返回到首页
        EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_left_tab_event_bus");
        getActivity().finish();
    }

    /**
     * Same guarded hide as in onActivityCreated: only an attached codeInput is used, and any
     * failure is ignored.
     */
    final void hideKeyboard() {
        // Hide soft input method
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (codeInput != null && codeInput.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                }
            }
        } catch (Throwable e) {
            // pass
        }
    }

    /**
     * 校验并登录
     * @param code 短信验证码
     */
    final void validateAndLogin(String code) {
        if (TextUtils.isEmpty(code)) {
            showError("验证码不能为空", errorText, errorLayout);
        } else if (code.length() != 6 || !TextUtils.isDigitsOnly(code)) {
            showError("验证码输入错误", errorText, errorLayout);
        } else {
            submitLogin();
        }
    }
}
