/*
 * Plays a live video stream for the one device passed in by launch, switching between loading,
 * working, error and sleep views. onResume starts the sequence each time: platform 3 devices may
 * first go through an ElectricPresenter wake-up whose replies land in onElectricStatus and the
 * error callbacks. The paths that succeed reach prepareDevice, which makes sure the feature set
 * and a media URL exist before the IjkPlayerMonitor plays. Player events come back through
 * MonitorCallback and drive setViewState, retryConnect and the tip text. dispatchKeyEvent routes
 * remote keys to the menu dialog or to direction commands, depending on state, firmware flag and
 * camera type.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.log.Logger;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.monitor.IjkPlayerMonitor;
import com.cn21.yj.app.monitor.PlayerMonitor;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.DeviceCodeUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.MainMessageHandler;
import com.cn21.yj.app.util.PrefsUtils;
import com.cn21.yj.camera.DeviceStatusManager;
import com.cn21.yj.camera.ElectricPresenter;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.ElectricStatusAndElectric;
import com.cn21.yj.widget.LoadingDialog;
import com.cn21.yj.widget.SingleCountDownView;
import com.cn21.yj.widget.SpeedMenuDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class YJStubActivity02 extends BaseActivity implements View.OnClickListener, ElectricPresenter.ElectricStatusCallback, ElectricPresenter.ElectricErrorCallback {

    Context mContext;

    /**
     * 进入loading状态
     */
    private static final int STATE_LOADING = 0;
    /**
     * 进入正常工作状态
     */
    private static final int STATE_OK = 1;

    /**
     * 进入错误状态
     */
    private static final int STATE_ERROR = 2;

    /**
     * Sleep state uses 4, not 3. setViewState has no case for 3, so a 3 from the player callback
     * only updates state.
     */
    private static final int STATE_SLEEP = 4;

    private FeatureSetQuery deviceRequest;

    /**
     * Holds the last dialog built in initViews. The key handlers and onBackPressed act only on
     * this one, while menuDialogs keeps every dialog so onDestroy can dismiss them.
     */
    SpeedMenuDialog menuDialog;
    /**
     * Sends direction commands on D-pad presses and queries the camera type in requestPtzInfo.
     */
    private DeviceStatusManager ptzController;
    private MediaUrlLoader mediaUrlRequest;

    private PlayerMonitor.PlayerCallback monitorListener;
    PlayerMonitor monitorUtils;

    private RelativeLayout monitorContainer;
    private TextView emptyTipsText;

    View directionLayout;
    private ImageView controlUp, controlDown, controlLeft, controlRight;

    /**
     * Reference time for the URL age check in startPlayback. A media URL is blanked once more than
     * 240000 ms have passed since this value.
     */
    long mStartTime;

    DeviceInfo deviceInfo;
    /**
     * Stays -1 until initMonitorUtils binds a device, then becomes 2.
     */
    int monitorStatus = -1;

    /**
     * True while the menu was opened with Enter. While it is set, arrow keys go to the dialog
     * instead of moving the camera, and onBackPressed clears it.
     */
    boolean menuOpened = false;

    boolean paused = false;

    /**
     * Last value passed to setViewState, or -1 before the first call. Enter handling and the
     * old-firmware direction test compare it with STATE_OK.
     */
    int state = -1;

    private LoadingDialog loadingDialog;

    private View disconnectedView;
    private ImageView disconnectedImage;
    private Button reconnectButton;

    /**
     * Defaults to "1". It is loaded per device in onCreate, sent with every media URL request,
     * chooses the preselected menu item and is written back in onDestroy.
     */
    String definition = "1";

    /**
     * Compared with DeviceCodeUtils.getSeriesLevel. Level 2 plays directly, while 0 and 1 wake the
     * device first; on a status 2 reply only level 0 retries through wakeupDeviceWithCallback, and
     * level 1 shows a toast and the error view.
     */
    private static final int WAKEUP_TYPE_BATERRY = 0;
    private static final int WAKEUP_TYPE_DC = 1;
    private static final int WAKEUP_TYPE_ALWAYS = 2;

    int wakeupType;

    private ElectricPresenter wakeupRequest;

    /**
     * Set by onRequestFailed and cleared when the device falls asleep. While it is set, a status 2
     * reply schedules MESSAGE_WAKEUP instead of starting a new wake-up.
     */
    private boolean wakeupPending = false;//是否已经发送过唤醒请求

    /**
     * Set when a reply reports status 1. A later status 2 while this is set means the device went
     * to sleep, so the sleep view is shown and both flags are reset.
     */
    private boolean deviceAwake = false;
    /**
     * Reset to 0 each time wakeupDeviceWithCallback starts a status request.
     */
    int wakeupRetryCount = 0;

    /**
     * Each platform 3 retryConnect adds one, and STATE_OK resets it. For example, after four
     * retries with no STATE_OK in between it is 4, so the next status 1 reply shows the error view
     * instead of playing and resets it.
     */
    private int reconnectCount = 0;//重连次数

    private boolean pendingFlag = false;

    private TextView singleErrorText;
    SingleCountDownView countDownView;

    /**
     * Taken from the launch intent; 2 when the extra is missing.
     */
    private int openType = 2;


    /**
     * Callers must pass a non-null device, because onCreate reads deviceInfo.deviceCode without a
     * null check.
     */
    public static void launch(Context mContext, DeviceInfo mDeviceInfo, int openType) {
        Intent intent = new Intent(mContext, YJStubActivity02.class);
        intent.putExtra("deviceInfo", mDeviceInfo);
        intent.putExtra("openType", openType);
        mContext.startActivity(intent);
        Log.d("YJStubActivity02", "openactivity");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_monitor2);
        mContext = this;
        paused = false;

        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");

        openType = getIntent().getIntExtra("openType", 2);

        //<editor-fold desc="数据初始化">
        if (DeviceCodeUtils.getTypeByDeviceCode(deviceInfo.deviceCode) == 12) {
            // A device code type of 12 marks the device special. With old firmware, that alone
            // enables the direction pad and arrow-key control.
            isSpecialDevice = true;
        }

        // Per-device preference key. For example, device code "A1" reads
        // "A1yj_monitor_definition"; a missing or empty value falls back to "1".
        definition = PrefsUtils.getString(mContext, deviceInfo.deviceCode + "yj_monitor_definition");
        if (TextUtils.isEmpty(definition)) {
            definition = "1";
        }
        // </editor-fold>

        EventBus.getDefault().post("setMusicPAUSE", "CloudMusicListFragment");

        // Views must exist first, because initManagers configures countDownView.
        initViews();
        initManagers();
    }

    private void initViews() {
        monitorContainer = (RelativeLayout) findViewById(R.id.monitor_container);
        directionLayout = findViewById(R.id.direction_control_layout);
        emptyTipsText = (TextView) findViewById(R.id.txt_empty_tips_detail);

        controlUp = (ImageView) findViewById(R.id.control_up);
        controlDown = (ImageView) findViewById(R.id.control_down);
        controlLeft = (ImageView) findViewById(R.id.control_left);
        controlRight = (ImageView) findViewById(R.id.control_right);

        disconnectedView = findViewById(R.id.monitor_disconected);
        reconnectButton = (Button) findViewById(R.id.reconnect_btn);
        reconnectButton.setOnClickListener(reconnectClickListener);
        disconnectedImage = (ImageView) findViewById(R.id.monitor_disconected_img);
        // Needs disconnectedView and directionLayout assigned, which is why it follows their
        // lookups.
        setViewState(STATE_LOADING);

        countDownView = (SingleCountDownView) findViewById(R.id.monitor_single_count_down);
        countDownView.setVisibility(View.GONE);

        singleErrorText = (TextView) findViewById(R.id.single_error);
        singleErrorText.setVisibility(View.GONE);

        menuOpened = false;

        // Creates seven dialogs, each configured and shown by setupMenuDialog. All of them go into
        // menuDialogs, and menuDialog ends up as the last one created.
        for (int i = 0; i < 7; i++) {
            SpeedMenuDialog dialog = new SpeedMenuDialog(mContext);

            if (menuDialogs == null) {
                menuDialogs = new ArrayList<>();
            }
            menuDialogs.add(dialog);
            setupMenuDialog(dialog);
            menuDialog = dialog;
        }
    }

    /**
     * Creates the request helpers during onCreate, so they exist before onResume starts the
     * connect sequence that uses wakeupRequest, deviceRequest and mediaUrlRequest.
     */
    private void initManagers() {
        deviceRequest = new FeatureSetQuery(mContext);
        ptzController = new DeviceStatusManager(mContext);
        mediaUrlRequest = new MediaUrlLoader(mContext);
        wakeupRequest = new ElectricPresenter(mContext);

        monitorListener = new MonitorCallback();

        // Only new-firmware devices ask for their camera type. For those devices, setViewState,
        // dispatchKeyEvent and onBackPressed test deviceInfo.unitCameraType.
        if (isNewFirmware()) {
            requestPtzInfo();
        }

        initMonitorUtils();

        // Sets the retry countdown's text and color. CountDownCallback receives the end of a
        // countdown started by retryConnect.
        countDownView.withText("    ").withTextColor("#34BA7E").withPrefix("将在").withResendSuffix("s后重新连接");
        countDownView.setSingleCountDownEndListener(new CountDownCallback(this));
    }

    /**
     * Builds the player inside monitorContainer with autoplay off, so nothing plays until
     * startPlayback calls playIfReady. Without deviceInfo no monitor is created, and later calls
     * skip it through their null checks.
     */
    final void initMonitorUtils() {
        Log.d(">>>>>", "initMonitorBaseUtils ");
        if (deviceInfo != null) {
            monitorUtils = new IjkPlayerMonitor(mContext, monitorContainer, monitorListener);
            monitorUtils.setAutoPlay(false);
            monitorUtils.bindDevice(deviceInfo);
            monitorStatus = 2;
        }
    }

    /**
     * Maps player events onto the activity. Playback end triggers retryConnect, hideLoading clears
     * the countdown and error text, state changes go straight to setViewState, and error codes
     * only rewrite the tip text.
     */
    class MonitorCallback implements PlayerMonitor.PlayerCallback {

        @Override
        public void onPlayFinished() {
            retryConnect();
        }

        @Override
        public void hideLoading() {
            hideCountDownAndError();
        }

        @Override
        public void onStateChanged(int state, boolean isLivePlay) {
            setViewState(state);
        }

        @Override
        public void onError(int error) {
            showNetworkError(error);
        }
    }

    /**
     * Only the first two options are enabled, labeled from the standard and high strings; the
     * other two are disabled with empty labels. setCancelable(false) stops back and outside
     * touches from cancelling the dialog, and key events go to KeyDispatchListener.
     */
    private void setupMenuDialog(SpeedMenuDialog dialog) {
        dialog.setHalfSpeedOption(true, new StandardQualityClickListener(this), getResources().getString(R.string.yj_monitor_menuview_standard));
        dialog.setNormalSpeedOption(true, new HighQualityClickListener(this), getResources().getString(R.string.yj_monitor_menuview_high));
        dialog.setOnKeyListener(new KeyDispatchListener(this));
        dialog.setDoubleSpeedOption(false, new PlaceholderClickListener(this), "");
        dialog.setFourfoldSpeedOption(false, new PlaceholderClickListenerB(this), "");
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses every dialog that is still showing and skips null entries. onDestroy calls it
     * before the activity goes away.
     */
    private void dismissMenuDialogs() {
        if (menuDialogs != null && menuDialogs.size() > 0) {
            for (int i = 0; i < menuDialogs.size(); i++) {
                if (menuDialogs.get(i) != null) {
                    if (menuDialogs.get(i).isShowing()) {
                        menuDialogs.get(i).dismiss();
                    }
                }
            }
        }
    }

    /**
     * Initialized at construction, so the list already exists when initViews fills it.
     */
    private List<SpeedMenuDialog> menuDialogs = new ArrayList<>();

    /**
     * Records the state, then updates the views. Only 0, 1, 2 and 4 have cases. STATE_OK resets
     * reconnectCount, so the retry limit counts only failures since the last successful play.
     */
    final void setViewState(int state) {
        this.state = state;

        switch (state) {
            case STATE_LOADING:
                if (deviceInfo != null && deviceInfo.platform == 3) {
                    showLoading("正在唤醒设备");
                } else {
                    showLoading(getString(R.string.yj_monitor_loading));
                }
                disconnectedView.setVisibility(View.GONE);
                directionLayout.setVisibility(View.GONE);
                break;
            case STATE_OK:
                dismissLoading();
                reconnectCount = 0;
                disconnectedView.setVisibility(View.GONE);

                // && binds tighter than ||, so the pad shows for new firmware with unitCameraType
                // "1", or for old firmware on a special device.
                if (isNewFirmware() && "1".equals(deviceInfo.unitCameraType) || !isNewFirmware() && isSpecialDevice) {
                    directionLayout.setVisibility(View.VISIBLE);
                }
                break;

            case STATE_SLEEP:
                dismissLoading();

                disconnectedView.setVisibility(View.VISIBLE);
                disconnectedImage.setImageResource(R.drawable.yj_monitor_bell_sleep);
                directionLayout.setVisibility(View.GONE);
                emptyTipsText.setText("门铃已休眠");
                // Here the reconnect button acts as the wake button, and it takes focus so one
                // remote press reaches it.
                reconnectButton.requestFocus();
                reconnectButton.setText("唤醒门铃");
                break;

            case STATE_ERROR:
                dismissLoading();

                disconnectedView.setVisibility(View.VISIBLE);

                if (deviceInfo != null && deviceInfo.platform == 3) {
                    disconnectedImage.setImageResource(R.drawable.yj_monitor_bell_disconnected);
                } else {
                    disconnectedImage.setImageResource(R.drawable.yj_monitor_control_disconnected);
                }

                if (deviceInfo != null && deviceInfo.platform == 3) {
                    emptyTipsText.setText("门铃断开连接");
                } else {
                    emptyTipsText.setText("摄像机断开连接");
                }

                directionLayout.setVisibility(View.GONE);
                reconnectButton.setText("重新连接");
                reconnectButton.requestFocus();

                // Reported every time the error view is shown.
                Analytics.trackCustomEvent(mContext, "yj_livevideo_offline_show", null, null);
                break;
        }
    }

    boolean isSpecialDevice = false;

    /**
     * Reuses one lazily created dialog, so repeated calls only change its message.
     */
    private void showLoading(String msg) {
        Log.d(">>>>>>", "showLoading " + msg);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    private void dismissLoading() {
        Log.d(">>>>>>", "dismissLoading ");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        Log.i(">>>>>>>", "onResume");

        // Runs on every resume, so returning from the background restarts the whole connect
        // sequence after onPause stopped playback. Any series level other than 0, 1 or 2 does
        // nothing.
        if (deviceInfo != null) {
            if (deviceInfo.platform == 3) {
                wakeupType = DeviceCodeUtils.getSeriesLevel(deviceInfo.deviceCode);
                if (wakeupType == WAKEUP_TYPE_ALWAYS) {
                    prepareDevice(0);
                } else if (wakeupType == WAKEUP_TYPE_BATERRY || wakeupType == WAKEUP_TYPE_DC) {
                    wakeupDevice();
                }
            } else {
                prepareDevice(0);
            }
        }
    }

    /**
     * Asks for the device's electric status. The answer arrives in onElectricStatus or in one of
     * the error callbacks.
     */
    final void wakeupDevice() {
        if (wakeupRequest != null) {
            showLoading("正在唤醒设备");
            wakeupRequest.requestElectric(deviceInfo.deviceCode, this);
        }
    }

    /**
     * Used when a WAKEUP_TYPE_BATERRY device reports status 2 with no wake-up pending. It sends
     * requestStatus instead of requestElectric and resets wakeupRetryCount.
     */
    private void wakeupDeviceWithCallback() {
        if (wakeupRequest != null) {
            showLoading("正在唤醒设备");
            wakeupRetryCount = 0;
            wakeupRequest.requestStatus(deviceInfo.deviceCode, this);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * An empty extraParams entry makes it fetch the features first, unless retryCount is 1, which
     * forces the fall-through. The feature set comes from AppConfig.featureSets and is reloaded
     * through DeviceHelper.getAbility when the device is missing there. A known mediaUrl goes to
     * startPlayback; otherwise a new URL is requested.
     */
    final void prepareDevice(int retryCount) {
        if (deviceInfo != null) {
            String featureSet = AppConfig.extraParams.get(deviceInfo.deviceCode);

            // Loading is shown before either branch, so every asynchronous path starts from the
            // loading view.
            setViewState(STATE_LOADING);

            if (TextUtils.isEmpty(featureSet) && retryCount != 1) {
                fetchDeviceFeatures();

            } else {
                deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
                if (deviceInfo.featureSet == null) {
                    AppConfig.featureSets = DeviceHelper.getAbility(mContext);
                    deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
                }

                if (deviceInfo.mediaUrl != null) {
                    startPlayback();
                } else {
                    requestMediaUrl();
                }
            }
        }
    }

    /**
     * Asks only for these three features. DeviceAbilityCallback receives the answer.
     */
    private void fetchDeviceFeatures() {
        List<String> features = new ArrayList<>();
        features.add("h265Support");
        features.add("mainStreamCode");
        features.add("subStreamCode");
        deviceRequest.queryFeatures(deviceInfo.deviceCode, features, new DeviceAbilityCallback(this));
    }

    /**
     * A URL more than 240000 ms (four minutes) past mStartTime is blanked, which sends the flow to
     * requestMediaUrl for a fresh one. With a usable URL, the live action is reported, with true
     * as the last argument when deviceStatus is 1, and the player starts if a monitor exists.
     */
    private void startPlayback() {
        if (deviceInfo != null && deviceInfo.mediaUrl != null) {
            if (System.currentTimeMillis() - mStartTime > 240000) {
                deviceInfo.mediaUrl.url = "";
            }

            if (!TextUtils.isEmpty(deviceInfo.mediaUrl.url)) {
                if (monitorUtils != null) {
                    ApiReporter.startLiveAction(deviceInfo.deviceCode, 0, "", deviceInfo.deviceStatus == 1);
                    monitorContainer.setVisibility(View.VISIBLE);
                    monitorUtils.playIfReady();
                }

            } else {
                requestMediaUrl();
            }
        }
    }

    /**
     * Uses the current definition, so a quality change takes effect on the next request.
     * MediaUrlCallback receives the result.
     */
    final void requestMediaUrl() {
        if (deviceInfo != null) {
            mediaUrlRequest.loadMediaUrl(deviceInfo.deviceCode, definition, new MediaUrlCallback(this), false, 0L);
        }
    }

    /**
     * Stops the stream whenever the activity leaves the foreground. onResume rebuilds it, but the
     * player is released only in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.i(">>>>>>>", "onPause");

        paused = true;

        if (monitorUtils != null) {
            monitorUtils.stopPlay();
        }
    }

    /**
     * Dereferences deviceInfo to save the definition. It also clears the global
     * AppConfig.realTimeVideoLogEnabled flag for the rest of the app.
     */
    @Override
    protected void onDestroy() {
        dismissMenuDialogs();
        hideCountDownAndError();
        PrefsUtils.putString(mContext, deviceInfo.deviceCode + "yj_monitor_definition", definition);
        countDownView.release();
        paused = true;
        if (monitorUtils != null) {
            monitorUtils.releasePlayer();
        }
        AppConfig.realTimeVideoLogEnabled = false;
        Logger.d("realTimeVideo", "已关闭实时视频日志监控, " + AppConfig.realTimeVideoLogEnabled);
        super.onDestroy();
    }

    /**
     * Acts on deviceStatus. Status 1 plays unless reconnectCount is over 3, and status 0 shows the
     * error view. Status 2 separates three cases: a device that went to sleep, a wake-up still
     * pending, and a first sleeping reply, which is handled by series. A null status or any other
     * value changes nothing.
     */
    @Override
    public void onElectricStatus(ElectricStatusAndElectric status) {
        if (status != null) {
            if (status.deviceStatus == 1) {
                deviceAwake = true;

                if (reconnectCount > 3) {
                    setViewState(STATE_ERROR);
                    reconnectCount = 0;
                } else {
                    prepareDevice(0);
                }

            } else if (status.deviceStatus == 0) {
                setViewState(STATE_ERROR);

            } else if (status.deviceStatus == 2) {
                if (deviceAwake) {
                    deviceAwake = false;
                    wakeupPending = false;
                    setViewState(STATE_SLEEP);
                } else if (wakeupPending) {
                    // Polls again after 3000 ms while a wake-up is pending.
                    messageHandler.sendEmptyMessageDelayed(MESSAGE_WAKEUP, 3000);
                } else {
                    if (wakeupType == WAKEUP_TYPE_DC) {
                        Toast.makeText(mContext, "门铃不支持唤醒", Toast.LENGTH_SHORT).show();
                        setViewState(STATE_ERROR);
                    } else if (wakeupType == WAKEUP_TYPE_BATERRY) {
                        wakeupDeviceWithCallback();
                    } else {
                        setViewState(STATE_ERROR);
                    }
                }
            }
        }
    }

    /**
     * Unlike onNetworkError, this keeps trying: it drops the loading dialog and schedules
     * MESSAGE_WAKEUP in 3000 ms without showing the error view.
     */
    @Override
    public void onNetworkError2() {
        dismissLoading();
        messageHandler.sendEmptyMessageDelayed(MESSAGE_WAKEUP, 3000);
    }

    /**
     * Marks the wake-up as pending, so the next status 2 reply schedules another poll instead of
     * starting a new wake-up.
     */
    @Override
    public void onRequestFailed() {
        wakeupPending = true;
        messageHandler.sendEmptyMessageDelayed(MESSAGE_WAKEUP, 3000);
    }

    @Override
    public void onNetworkError() {
        dismissLoading();
        setViewState(STATE_ERROR);
    }

    /**
     * Message code for delayed wake-up polls; every post of it here uses a 3000 ms delay.
     */
    private static final int MESSAGE_WAKEUP = 10000;

    /**
     * Field initializers run before onCreate, so the handler and the reconnect listener exist by
     * the time initViews and the callbacks use them.
     */
    private MainMessageHandler messageHandler = new MainMessageHandler(new StubActivity02HandlerCallback(this));

    private View.OnClickListener reconnectClickListener = new ReconnectClickListener(this);

    /**
     * Every key event first clears the countdown and error text. On key down in STATE_OK, Enter or
     * D-pad center opens the menu, preselecting item 0 for definition "1" and item 1 otherwise.
     * Arrow keys move the camera when the direction test passes and the menu is not open. On key
     * up, arrows restore their normal images. Keys not handled here go to the superclass, and
     * handled ones return true.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;

        hideCountDownAndError();

        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (state == STATE_OK) {
                    if (menuDialog != null && menuDialog.isMenuShowing()) {
                        ret = super.dispatchKeyEvent(event);
                    } else {
                        directionLayout.setVisibility(View.GONE);
                        menuOpened = true;

                        if ("1".equals(definition)) {
                            menuDialog.selectItem(0);
                        } else {
                            menuDialog.selectItem(1);
                        }
                    }
                } else {
                    ret = super.dispatchKeyEvent(event);
                }

            } else if (isNewFirmware() && "1".equals(deviceInfo.unitCameraType) || !isNewFirmware() && isSpecialDevice && state == STATE_OK) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (menuOpened) {
                            ret = super.dispatchKeyEvent(event);
                        } else {
                            controlUp.setImageResource(R.drawable.yj_monitor_control_up_pressed);

                            // Old firmware takes codes 001 to 004 through sendDeviceAction, and
                            // new firmware takes 1 to 4 through sendPtzControl, one pair per
                            // arrow.
                            if (!isNewFirmware()) {
                                ptzController.sendDeviceAction(deviceInfo.deviceCode, "001");
                            } else {
                                ptzController.sendPtzControl(deviceInfo.deviceCode, "1");
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (menuOpened) {
                            ret = super.dispatchKeyEvent(event);
                        } else {
                            controlDown.setImageResource(R.drawable.yj_monitor_control_down_pressed);

                            if (!isNewFirmware()) {
                                ptzController.sendDeviceAction(deviceInfo.deviceCode, "002");
                            } else {
                                ptzController.sendPtzControl(deviceInfo.deviceCode, "2");
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (menuOpened) {
                            ret = super.dispatchKeyEvent(event);
                        } else {
                            controlLeft.setImageResource(R.drawable.yj_monitor_control_left_pressed);

                            if (!isNewFirmware()) {
                                ptzController.sendDeviceAction(deviceInfo.deviceCode, "003");
                            } else {
                                ptzController.sendPtzControl(deviceInfo.deviceCode, "3");
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (menuOpened) {
                            ret = super.dispatchKeyEvent(event);
                        } else {
                            controlRight.setImageResource(R.drawable.yj_monitor_control_right_pressed);

                            if (!isNewFirmware()) {
                                ptzController.sendDeviceAction(deviceInfo.deviceCode, "004");
                            } else {
                                ptzController.sendPtzControl(deviceInfo.deviceCode, "4");
                            }
                        }
                        break;


                    default:
                        ret = super.dispatchKeyEvent(event);
                        break;
                }
            } else {
                ret = super.dispatchKeyEvent(event);
            }

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // While the menu shows, key up goes to the dialog and the arrow images are not reset.
            if (menuDialog != null && menuDialog.isMenuShowing()) {
                ret = super.dispatchKeyEvent(event);
                return ret;
            }

            if (isNewFirmware() && "1".equals(deviceInfo.unitCameraType) || !isNewFirmware() && isSpecialDevice && state == STATE_OK) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        controlUp.setImageResource(R.drawable.yj_monitor_control_up_normol);

                        // Only new firmware gets a message on release, "0". Old firmware receives
                        // nothing on key up.
                        if (isNewFirmware()) {
                            ptzController.sendPtzControl(deviceInfo.deviceCode, "0");
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        controlDown.setImageResource(R.drawable.yj_monitor_control_down_normol);

                        if (isNewFirmware()) {
                            ptzController.sendPtzControl(deviceInfo.deviceCode, "0");
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        controlLeft.setImageResource(R.drawable.yj_monitor_control_left_normol);

                        if (isNewFirmware()) {
                            ptzController.sendPtzControl(deviceInfo.deviceCode, "0");
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        controlRight.setImageResource(R.drawable.yj_monitor_control_right_normol);

                        if (isNewFirmware()) {
                            ptzController.sendPtzControl(deviceInfo.deviceCode, "0");
                        }

                        break;

                    default:
                        ret = super.dispatchKeyEvent(event);
                        break;
                }
            } else {
                ret = super.dispatchKeyEvent(event);
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * Back first closes an open menu and restores the direction pad under the same test as key
     * handling. It leaves the activity only when no menu is showing.
     */
    @Override
    public void onBackPressed() {
        Log.d("?>?>?>", "onBackPressed");
        if (menuDialog != null && menuDialog.isMenuShowing()) {
            menuDialog.hideMenu();

            if (isNewFirmware() && "1".equals(deviceInfo.unitCameraType) || !isNewFirmware() && isSpecialDevice && state == STATE_OK) {
                directionLayout.setVisibility(View.VISIBLE);
            } else {
                directionLayout.setVisibility(View.GONE);
            }

            menuOpened = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Queries only while the camera type is still unknown, and creates ptzController if it is
     * still null.
     */
    private void requestPtzInfo() {
        if (deviceInfo.unitCameraType == null) {
            if (ptzController == null)
                ptzController = new DeviceStatusManager(mContext);
            ptzController.queryPtzAbility(deviceInfo, new CameraTypeCallback(this));
        }
    }

    /**
     * Platform 3 retries by waking the device again and counts the attempt toward the limit
     * checked in onElectricStatus. Other devices start the countdown only when it is idle. Result
     * 1000 or 1001 shows an error text with the countdown hidden, 1002 shows the countdown, and
     * any other code leaves both hidden.
     */
    public void retryConnect() {
        if (deviceInfo != null && deviceInfo.platform == 3) {
            wakeupDevice();
            reconnectCount++;
        } else {
            if (countDownView.idle) {
                singleErrorText.setVisibility(View.GONE);
                countDownView.setVisibility(View.GONE);
                int result = countDownView.tryStartCountDown(mContext);
                Log.d("jdoe", "result is " + result);
                switch (result) {
                    case 1000:
                        singleErrorText.setVisibility(View.VISIBLE);
                        countDownView.setVisibility(View.GONE);
                        singleErrorText.setText(R.string.yj_multi_network);
                        break;
                    case 1001:
                        singleErrorText.setVisibility(View.VISIBLE);
                        countDownView.setVisibility(View.GONE);
                        singleErrorText.setText(R.string.yj_multi_connect_failure);
                        break;
                    case 1002:
                        singleErrorText.setVisibility(View.GONE);
                        countDownView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Resets the countdown before hiding both views. It runs on every key event and from the
     * player's hideLoading.
     */
    final void hideCountDownAndError() {
        countDownView.reset();

        countDownView.setVisibility(View.GONE);
        singleErrorText.setVisibility(View.GONE);
    }

    /**
     * True only for a non-null device whose isNewFwver is exactly "1"; any other value, including
     * null, counts as old firmware.
     */
    final boolean isNewFirmware() {
        return deviceInfo != null && "1".equals(deviceInfo.isNewFwver);
    }

    /**
     * Platform 3 devices keep their text. For others, the listed codes rewrite the tip under the
     * disconnected view, and unlisted codes leave it unchanged. The view state is not touched.
     */
    private void showNetworkError(int error) {
        if (deviceInfo == null || deviceInfo.platform != 3) {
            switch (error) {
                case -808465656:
                case -825242872:
                    emptyTipsText.setText("摄像机已断开连接\n网络认证错误");
                    break;

                case -858797304:
                    emptyTipsText.setText("摄像机已断开连接\n网络连接错误");
                    break;

                case -110:
                    emptyTipsText.setText("摄像机已断开连接\n网络连 接超时");
                    break;

            }
        }
    }

}
