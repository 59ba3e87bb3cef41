/*
 * Hosts the TV login screen: QR-code and SMS login fragments share one container, and a switch
 * control toggles between them. Beside them sits a three-image banner with matching dots. onResume
 * posts a banner runnable on the Handler after 3 s, onPause removes every pending callback, and
 * animateInstructionImage fades in the image at currentInstruction on the front view. The
 * HiddenFunHelper created in onCreate handles back first while its menu is showing, and it
 * receives keys while the select box has focus. While PlayerState.isCasting is true, back clears
 * that flag and calls Analytics.trackExit instead of leaving.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.QrCodeLoginFragment;
import com.cn21.ecloud.tv.activity.fragment.SmsVerifyLoginFragment;
import com.cn21.ecloud.tv.cache.HiddenFunHelper;
import com.cn21.ecloud.util2.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * TV 版登录页面，支持短信验证和扫码登录两种模式，可通过点击控件切换
 */

public class LoginActivity extends BaseActivity {

    private ImageView dotFirst;
    private ImageView dotSecond;
    private ImageView dotThird;
    private TextView switchText;

    private TextView serviceProtocolText;//用户协议
    private TextView privateProtocolText;//隐私协议
    ImageView selectBox;
    ImageView belowImage;
    ImageView frontImage;

    private AlphaAnimation fadeAnimation;

    long startTime = 0;
    /**
     * Created in onCreate on the main thread. onPause clears it, so it can be shared by the banner
     * runnable posted in onResume.
     */
    Handler handler;//动画循环延时处理的Handler

    /**
     * Both fragments are created with the activity and added once in addFragments. Switching modes
     * only hides one and shows the other.
     */
    private Fragment qrCodeFragment = new QrCodeLoginFragment();//扫描二维码fragment
    private Fragment smsFragment = new SmsVerifyLoginFragment();//手机号码登录的fragment

    /**
     * dotViews and instructionImageIds run in parallel: dot i belongs to image i, and each list
     * has three entries.
     */
    private List<ImageView> dotViews = new ArrayList<>();

    List<Integer> instructionImageIds = new ArrayList<>();

    private HiddenFunHelper loginPresenter;

    /**
     * Index into both parallel lists, so it has to stay within 0 to 2.
     */
    int currentInstruction = 0;
    /**
     * Tag under which onResume posts "closefloat" on the default EventBus.
     */
    private final String eventTag = "YJStubService";

    boolean isActive = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Created before initViews because onKeyDown and onDestroy use it.
        loginPresenter = new HiddenFunHelper(LoginActivity.this);
        initViews();

        handler = new Handler();
        //淡入动画
        fadeAnimation = new AlphaAnimation(0f, 1f);
        // A single 2.5 s fade from transparent to opaque, with a listener object that receives
        // this activity for the steps after it.
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setDuration(2500);
        fadeAnimation.setAnimationListener(new LoginBannerAnimationListener(this));
    }

    private void initViews() {
        dotFirst = (ImageView) findViewById(R.id.login_dot0);
        dotSecond = (ImageView) findViewById(R.id.login_dot1);
        dotThird = (ImageView) findViewById(R.id.login_dot2);
        belowImage = (ImageView) findViewById(R.id.login_image_below);
        frontImage = (ImageView) findViewById(R.id.login_image_front);

        initInstructionData();
        //设置登录切换按钮
        switchText = (TextView) findViewById(R.id.switch_text);
        findViewById(R.id.switch_llt).setOnClickListener(new LoginClickThrottleListener(this));

        // The back image starts on the first instruction, and the front image stays hidden until
        // the first fade.
        belowImage.setImageResource(instructionImageIds.get(0));
        frontImage.setVisibility(View.GONE);
        serviceProtocolText = (TextView) findViewById(R.id.service_protocal);
        privateProtocolText = (TextView) findViewById(R.id.private_protocal);
        selectBox = (ImageView) findViewById(R.id.select_box);
        serviceProtocolText.setOnClickListener(new LoginUserAgreementListener(this));
        privateProtocolText.setOnClickListener(new LoginPrivacyPolicyListener(this));
        selectBox.setOnClickListener(new LoginProtocolCheckListener(this));

        addFragments();
    }

    private void initInstructionData() {
        dotViews.add(dotFirst);
        dotViews.add(dotSecond);
        dotViews.add(dotThird);

        //轮播图片数组
        instructionImageIds.add(R.drawable.login_instruction_00);
        instructionImageIds.add(R.drawable.login_instruction_01);
        instructionImageIds.add(R.drawable.login_instruction_02);
    }

    private void addFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.fragment_container, qrCodeFragment);
        transaction.add(R.id.fragment_container, smsFragment);

        // The SMS fragment is added but hidden, so QR-code login is the first mode shown.
        transaction.hide(smsFragment);
        transaction.show(qrCodeFragment);

        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing this change if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 根据切换按钮点击状态做动画效果，切换登录模式
     */
    final void switchLoginMode() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.login_activity_enter, R.anim.login_activity_out);

        // A hidden QR fragment means SMS mode is active. Leaving SMS mode hides the keyboard, and
        // the label always names the mode that the next click switches to.
        if (qrCodeFragment.isHidden()) {//显示qrcode login fragment
            transaction.hide(smsFragment);
            transaction.show(qrCodeFragment);
            hideKeyboard();
            switchText.setText("短信\n登录");
        } else {
            transaction.hide(qrCodeFragment);
            switchText.setText("扫码\n登录");
            // addFragments already added smsFragment, so the add branch runs only if it is no
            // longer attached.
            if (smsFragment.isAdded()) {
                transaction.show(smsFragment);
            } else {
                transaction.add(R.id.fragment_container, smsFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing every callback stops the banner while paused. onResume posts a new runnable
        // with a fresh 3 s delay, so pause and resume do not pile up runnables.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new LoginBannerRunnable(this), 3000);

        //关闭浮窗
        EventBus.getDefault().post("closefloat", eventTag);
    }

    final void animateInstructionImage() {
        frontImage.setVisibility(View.VISIBLE);
        // The current image fades in on the front view over the back image.
        frontImage.setImageResource(instructionImageIds.get(currentInstruction));
        frontImage.startAnimation(fadeAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (frontImage != null) {
            frontImage.clearAnimation();
        }

        if (loginPresenter != null) {
            loginPresenter.dismissHiddenMenu();
        }
    }

    /**
     * 根据currentInstruction更新点亮dot
     */
    final void updateDotIndicator() {
        // Dims the dot before the current one, wrapping from 0 to dot 2, and then lights the
        // current dot. For example, currentInstruction 1 dims dot 0, and currentInstruction 0 dims
        // dot 2. This assumes the index moved forward by exactly one.
        if (currentInstruction != 0) {
            dotViews.get(currentInstruction - 1).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dot_normal));
        } else {
            dotViews.get(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dot_normal));
        }
        dotViews.get(currentInstruction).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dot_choosen));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && null != loginPresenter
                && loginPresenter.isHiddenMenuShowing()) {
            loginPresenter.dismissHiddenMenu();
            return true;
        }

        // Right presses go straight to the default handling and are never passed to the helper.
        if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
            return super.onKeyDown(keyCode, event);
        }

        // While the select box has focus, the helper gets the key and the default handling below
        // still runs for it as well.
        if (selectBox.isFocused()) {
            loginPresenter.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the decor view has a window token. Any Throwable is
            // ignored so that a failure here does not stop the mode switch.
            if (getWindow().peekDecorView().getWindowToken() != null) {
                imManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBackPressed() {
        // While casting, back does not leave the screen; it only records the exit and clears the
        // flag, so a second back press leaves normally.
        if (PlayerState.isCasting) {
            Analytics.trackExit();
            PlayerState.isCasting = false;
        } else {
            super.onBackPressed();
        }
    }
}
