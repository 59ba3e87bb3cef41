/*
 * Builds and drives one tile of a multi-camera live grid: an empty add slot, a no-more-devices
 * slot, a locked device, or a playing camera. The constructor inflates the tile, binds its views
 * and calls initViews, which picks the visible layer from the bound DeviceInfo and creates the
 * loaders and the player monitor. startLive then either fetches a stream URL or feature set, or
 * starts the monitor. Player events come back through MonitorCallbackAdapter into setViewStatus,
 * which stores the result in viewStatus. viewStatus and the helper overlay decide which actions
 * toggleHelper, ButtonClickListener and showFailure offer.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.activity.YJStubActivity02;
import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.crypto.AesCipher;
import com.cn21.yj.app.util.crypto.KeyCodec;
import com.cn21.yj.app.monitor.IjkPlayerMonitor;
import com.cn21.yj.app.monitor.PlayerMonitor;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveGridItem implements VerificationDialogFragment2.OnResultListener, DeviceMenuActions {

    ActionCallback listener;
    DeviceInfo deviceInfo;

    private View mParent;
    Context mContext;

    private PlayerMonitor monitorUtils;
    private DeviceListManager deviceListManager;
    private MediaUrlLoader streamLoader;
    private FeatureSetQuery featureLoader;

    private View addContainer;
    private View noMoreDeviceView;
    private ImageView turningNoDeviceView;

    private RelativeLayout displayContainer;
    private View disconnectedView;

    private ImageView disconnectedIcon;
    private View disconnectedHelper;
    private RelativeLayout gridLiveRoot;
    private ImageView addDeviceIcon;

    private ImageView loadingIcon;
    private View loadingView;

    private TextView deviceStatusText;
    private TextView deviceNameText;
    private TextView emptyTipsText;

    private View statusContainer;
    private View coverView;
    private TextView liveViewErrorText;

    Button openSingleBtn;
    private Button reconnectBtn;
    private Button deleteBtn;
    private Button modifyBtn;

    private TextView progressTitleText, progressText;

    long mStartTime;

    private boolean canAddMore;
    /**
     * Tile variant from the constructor; 10002 swaps the add button for another image on empty
     * slots and turns off the failure countdown in showFailure.
     */
    private int mType = 10000;
    private AnimationDrawable loadingAnimation;
    /**
     * Time of the latest stream URL request, passed to the loader; pauseLive and release reset it
     * to 0.
     */
    long requestTime;

    SingleCountDownView countDownView;

    View view;
    /**
     * Code of the device the current monitor is bound to; initMonitor compares against it to avoid
     * rebinding, and release sets it to null so the next initMonitor always creates a fresh
     * monitor.
     */
    private String deviceCode = "";

    /**
     * Set back to true each time startLive falls through to a fresh stream URL request.
     */
    boolean firstStart = true;
    int order;

    /**
     * The layout is inflated without attaching and then added by hand, so the tile is appended to
     * the parent. bindViews must run before initViews, because initViews reads every bound view.
     */
    public LiveGridItem(DeviceInfo deviceInfo, Context parent, ViewGroup mParent, boolean canAddMore, int type, int order) {
        this.deviceInfo = deviceInfo;
        this.mParent = mParent;
        this.mContext = parent;
        this.canAddMore = canAddMore;
        this.mType = type;
        this.order = order;
        view = LayoutInflater.from(parent).inflate(R.layout.yj_fragment_video_live_unit, mParent, false);
        mParent.addView(view);

        bindViews(view);
        initViews();
    }

    private void bindViews(View rootView) {
        gridLiveRoot = (RelativeLayout) rootView.findViewById(R.id.grid_live_root);
        displayContainer = (RelativeLayout) rootView.findViewById(R.id.display_view_container);

        addContainer = rootView.findViewById(R.id.add_container);
        addDeviceIcon = (ImageView) rootView.findViewById(R.id.add_device);

        disconnectedIcon = (ImageView) rootView.findViewById(R.id.disconnected_icon);
        disconnectedView = rootView.findViewById(R.id.monitor_disconnected);
        disconnectedHelper = rootView.findViewById(R.id.disconnected_helper);

        noMoreDeviceView = rootView.findViewById(R.id.no_more_device);
        statusContainer = rootView.findViewById(R.id.status_container);
        openSingleBtn = (Button) rootView.findViewById(R.id.open_single_btn);

        reconnectBtn = (Button) rootView.findViewById(R.id.reconnect_btn);
        deleteBtn = (Button) rootView.findViewById(R.id.delete_btn);
        modifyBtn = (Button) rootView.findViewById(R.id.modify_btn);

        deviceNameText = (TextView) rootView.findViewById(R.id.device_name);
        deviceStatusText = (TextView) rootView.findViewById(R.id.device_status);
        emptyTipsText = (TextView) rootView.findViewById(R.id.txt_empty_tips_detail);

        coverView = rootView.findViewById(R.id.cover_view);

        liveViewErrorText = (TextView) rootView.findViewById(R.id.liveview_error);
        liveViewErrorText.setVisibility(View.GONE);
        turningNoDeviceView = (ImageView) rootView.findViewById(R.id.turning_no_device);
        turningNoDeviceView.setVisibility(View.GONE);

        // One shared listener serves every button, the add icon and the root, and dispatches on
        // the clicked view's id.
        ButtonClickListener listener = new ButtonClickListener(this);
        openSingleBtn.setOnClickListener(listener);
        reconnectBtn.setOnClickListener(listener);
        deleteBtn.setOnClickListener(listener);
        modifyBtn.setOnClickListener(listener);
        addDeviceIcon.setOnClickListener(listener);
        gridLiveRoot.setOnClickListener(listener);

        countDownView = (SingleCountDownView) rootView.findViewById(R.id.liveview_single_countdown);
        countDownView.setVisibility(View.GONE);
        loadingView = rootView.findViewById(R.id.liveview_loading);
        loadingIcon = (ImageView) rootView.findViewById(R.id.liveview_loading_icon);
        progressTitleText = (TextView) rootView.findViewById(R.id.liveview_progress_title_tv);
        progressText = (TextView) rootView.findViewById(R.id.liveview_progress_text_tv);
        // The loading caption is set once here; setViewStatus later only shows or hides it.
        progressText.setText(mContext.getString(R.string.yj_multi_loading));
        // The cast needs the loading icon's background to be an AnimationDrawable; setViewStatus
        // starts and stops it.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
    }

    /**
     * Rebuilds the tile for the current deviceInfo and is rerun by updateDevice, so every branch
     * sets each layer's visibility itself instead of relying on earlier state.
     */
    private void initViews() {

        if (deviceInfo == null) {
            coverView.setVisibility(View.GONE);
        }

        deviceListManager = new DeviceListManager(mContext);
        featureLoader = new FeatureSetQuery(mContext);
        streamLoader = new MediaUrlLoader(mContext);
        // Must be assigned before initMonitor below, which hands this callback to the new player
        // monitor.
        monitorCallback = new MonitorCallbackAdapter(this);

        if (deviceInfo != null) {
            statusContainer.setVisibility(View.VISIBLE);
            deviceNameText.setText(deviceInfo.cameraNickName);
            deviceStatusText.setText(statusText(deviceInfo.deviceStatus));
            // Type 3 devices keep the layout's default status text colour; other types are
            // coloured by whether the status is 1.
            if (3 != deviceInfo.deviceType) {
                if (deviceInfo.deviceStatus == 1)
                    deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
                else
                    deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_normal));
            }
        } else {
            statusContainer.setVisibility(View.GONE);
        }

        if (deviceInfo != null) {
            // Clearing the cached URL makes the next startLive(0) take the branch that requests a
            // fresh stream URL.
            deviceInfo.mediaUrl = null;
            initMonitor();

            // a valid 4-digit password means the device is locked
            if (isPasswordValid(decryptPassword(deviceInfo.password))) {
                displayContainer.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.GONE);
                turningNoDeviceView.setVisibility(View.GONE);
                disconnectedView.setVisibility(View.VISIBLE);

                disconnectedIcon.setImageResource(R.drawable.yj_option_multi_live_locked);
                emptyTipsText.setText(R.string.yj_multi_device_locked);
            } else {
                coverView.setVisibility(View.VISIBLE);
                displayContainer.setVisibility(View.VISIBLE);
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.GONE);
                turningNoDeviceView.setVisibility(View.GONE);
                disconnectedView.setVisibility(View.GONE);
            }
        } else {
            // An empty slot shows the add button, or the alternate image for type 10002, only
            // while more devices may be added; otherwise it shows the no-more-devices view.
            if (canAddMore) {
                if (mType == 10002) {
                    addContainer.setVisibility(View.GONE);
                    turningNoDeviceView.setVisibility(View.VISIBLE);
                } else {
                    addContainer.setVisibility(View.VISIBLE);
                    turningNoDeviceView.setVisibility(View.GONE);
                }
                noMoreDeviceView.setVisibility(View.GONE);
            } else {
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.VISIBLE);
                turningNoDeviceView.setVisibility(View.GONE);
            }
            displayContainer.setVisibility(View.GONE);
            disconnectedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
            }
        }

        view.setOnClickListener(new LiveItemClickListener(this));

        // Prefix and suffix wrap the remaining seconds into a reconnect message;
        // CountDownFinishListener is notified when the count ends.
        countDownView.withText(" ").withTextColor("#34BA7E")
                .withPrefix("将在").withResendSuffix("s后重新连接");
        countDownView.setSingleCountDownEndListener(new CountDownFinishListener(this));
    }

    /**
     * Creates and binds a new IjkPlayerMonitor only when the device code differs from the
     * remembered one. For example, after release set deviceCode to null, equals(null) is false, so
     * a new auto-playing monitor is built.
     */
    final void initMonitor() {
        Log.d("MonitorUtils", "initMonitorUtils  1");
        if (deviceInfo != null && !deviceInfo.deviceCode.equals(deviceCode)) {
            monitorUtils = new IjkPlayerMonitor(mContext, displayContainer, monitorCallback);

            monitorUtils.setAutoPlay(true);
            deviceCode = deviceInfo.deviceCode;
            monitorUtils.bindDevice(deviceInfo);
        }
    }


    @Override
    public void updateDevice(DeviceInfo device, Boolean canAddMore) {
        release(false);
        this.deviceInfo = device;
        this.canAddMore = canAddMore;
        Log.d("wangchl", "canAddMore   " + this.canAddMore);
        Log.d("wangchl", "deviceInfo is " + deviceInfo);
        hideHelper();
        initViews();
        startLive(0);
    }

    @Override
    public void setFocusable(boolean reset) {
        mParent.setFocusable(reset);
    }

    /**
     * Applies a player state and records it in viewStatus: 0 shows loading, 1 shows playing and
     * marks the device online, 2 shows disconnected and marks it offline. Other values are only
     * recorded. In state 0 with isquite, the listener shows a shared loading indicator instead of
     * the tile's own spinner.
     */
    final void setViewStatus(int loadingStatus, boolean isquite) {
        viewStatus = loadingStatus;
        Log.d("wangchl", "setViewStatus" + viewStatus);
        switch (loadingStatus) {
            case 0:
                if (isquite && listener != null) {
                    listener.showLoading(mContext, mContext.getString(R.string.yj_multi_loading));
                }
                if (!isquite) {
                    loadingView.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                }
                disconnectedView.setVisibility(View.GONE);
                hideHelper();
                break;
            case 1:
                if (listener != null) {
                    listener.dismissLoading();
                }
                if (!isquite) {
                    loadingView.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
                // The cover is removed only once real playback is reported.
                if (coverView.getVisibility() == View.VISIBLE) coverView.setVisibility(View.GONE);
                disconnectedView.setVisibility(View.GONE);
                updateStatusText(1);
                break;
            case 2:

                if (listener != null) {
                    listener.dismissLoading();
                }
                if (!isquite) {
                    loadingView.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
                disconnectedView.setVisibility(View.VISIBLE);
                disconnectedIcon.setImageResource(R.drawable.yj_option_multi_live_disconnected);
                emptyTipsText.setText(R.string.yj_multi_disconnect);
                updateStatusText(2);
                hideHelper();

                Analytics.trackCustomEvent(mContext, "yj_multiview_offline_show", null, null);
                break;
        }
    }

    /**
     * Maps a player state to a device status label. State 2 uses the label for status 0 with the
     * offline colour; other values change nothing.
     */
    private void updateStatusText(int deviceStatus) {
        switch (deviceStatus) {
            case 1:
                deviceStatusText.setText(statusText(1));
                deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
                break;
            case 2:
                deviceStatusText.setText(statusText(0));
                deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_offline));
                break;
        }
    }

    /**
     * Acts only when given a FragmentActivity, and needs a non-null deviceInfo. A locked device
     * gets a verification dialog seeded with the decrypted password, which reports back through
     * onResult and VerificationSuccessListener. An unlocked device opens the single view directly
     * in mode 2.
     */
    public void openDevice(Context context) {
        if (context instanceof FragmentActivity) {
            String password = decryptPassword(deviceInfo.password);
            if (isPasswordValid(password)) {
                VerificationDialogFragment2 dialog =
                        VerificationDialogFragment2.newInstance(password);
                dialog.setResultListener(this);
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "vdf2");
                dialog.setSuccessListener(new VerificationSuccessListener(this));
                Analytics.trackCustomEvent(mContext, "yj_tvlock_show", null, null);
            } else {
                YJStubActivity02.launch(mContext, deviceInfo, 2);
            }
            Analytics.trackCustomEvent(mContext, "yj_multiview_device_click", null, null);
        }
    }

    @Override
    public String getDeviceCode() {
        return null != deviceInfo ? deviceInfo.deviceCode : "";
    }

    /**
     * A password counts as set only when it has exactly four characters; null or empty input
     * returns false.
     */
    final boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() == 4;
    }

    // key and iv are assembled from a stored secret part and an encoded suffix
    final String decryptPassword(String password) {
        if (TextUtils.isEmpty(password)) return null;
        String keyTemp1 = KeyCodec.decode("T2xKZGxO");
        String keyTemp2 = KeyCodec.decode("RkpqbEZh");

        return AesCipher.decrypt(password,
                AppUtils.interleaveHalves(AppUtils.pickSecret(0) + keyTemp1),
                AppUtils.interleaveHalves(AppUtils.pickSecret(1) + keyTemp2));
    }

    @Override
    public void onResult(RequestListener listener) {
        deviceListManager.loadDeviceList(new DeviceInfoCallback(this, listener));
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return this.order;
    }

    @Override
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean tryAddDevice() {
        if (deviceInfo == null) {
            if (!canAddMore) {
                return true;
            }
            if (listener != null) {
                listener.onAdd(this);
                Analytics.trackCustomEvent(mContext, "yj_multiview_add_click", null, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHelperShown() {
        return disconnectedHelper.getVisibility() == View.VISIBLE;
    }

    @Override
    public void toggleHelper() {

        Log.d("wangchl", "  " + disconnectedHelper.getVisibility() + "   " + deviceInfo + "   " + viewStatus);
        if (View.GONE == disconnectedHelper.getVisibility() && deviceInfo != null && (isPasswordValid(decryptPassword(deviceInfo.password)) || -1 != viewStatus)) {
            disconnectedHelper.setVisibility(View.VISIBLE);
            stopCountDown();
            loadingView.setVisibility(View.GONE);
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
            }
            if (2 == viewStatus) {
                reconnectBtn.setVisibility(View.VISIBLE);
                openSingleBtn.requestFocus();
            } else {
                reconnectBtn.setVisibility(View.GONE);
                openSingleBtn.requestFocus();
            }
        } else {
            disconnectedHelper.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hideHelper() {
        if (disconnectedHelper.getVisibility() == View.VISIBLE) {
            disconnectedHelper.setVisibility(View.GONE);
            mParent.requestFocus();
            countDownView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onFocus(boolean focus) {
        Log.i(">>>>>", "liveView focus");
        mParent.requestFocus();
    }

    /**
     * Last player state passed to setViewStatus; -1 means no state has been reported since
     * construction.
     */
    int viewStatus = -1;

    /**
     * Asks for the codec and stream-code features of the bound device; FeatureSetCallback receives
     * the answer.
     */
    private void requestFeatures() {
        List<String> list = new ArrayList<>();
        list.add("h265Support");
        list.add("mainStreamCode");
        list.add("subStreamCode");
        featureLoader.queryFeatures(deviceInfo.deviceCode, list,
                new FeatureSetCallback(this));
    }

    @Override
    public void startLive(int source) {
        if (deviceInfo != null) {
            String password = decryptPassword(deviceInfo.password);
            if (!isPasswordValid(password)) {
                if (deviceInfo.mediaUrl != null) {
                    Log.d(">>>>>>>", "startLive 1," + deviceInfo + " , " + deviceInfo.mediaUrl);
                    if (AppConfig.extraParams.get(deviceInfo.deviceCode) == null && source != 1) {
                        requestFeatures();
                    } else {
                        deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
                        if (deviceInfo.featureSet == null) {
                            AppConfig.featureSets = DeviceHelper.getAbility(mContext);
                            deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
                        }
                        if (!isPasswordValid(password)) {

                            setViewStatus(0, false);
                            Log.i("wangchl", "monitorBaseUtils is " + monitorUtils);
                            startMonitor();
                        }
                    }
                } else if (source == 0) {
                    setViewStatus(0, false);
                    firstStart = true;
                    requestStreamUrl();
                }
            }
        }
    }

    private void startMonitor() {
        Log.d("<<<<<<", "startIjkMonitor");

        // a stream url older than four minutes is discarded and fetched again
        if ((System.currentTimeMillis() - mStartTime) > 1000 * 60 * 4)
        {
            if (deviceInfo.mediaUrl != null) {
                deviceInfo.mediaUrl.url = "";
            }
        }
        if (deviceInfo.mediaUrl != null) {
            if (TextUtils.isEmpty(deviceInfo.mediaUrl.url)) {
                requestStreamUrl();
            } else {
                if (monitorUtils != null) {
                    // The play attempt is reported before playback, together with whether the
                    // device status is 1.
                    ApiReporter.reportPlayResult(deviceInfo.deviceCode, 0, "",
                            deviceInfo.deviceStatus == 1);
                    displayContainer.setVisibility(View.VISIBLE);
                    monitorUtils.playIfReady();
                }
            }
        }
    }

    private void requestStreamUrl() {
        requestTime = System.currentTimeMillis();
        streamLoader.loadMediaUrl(deviceInfo.deviceCode, "1",
                new LiveMediaUrlCallback(this),
                false, requestTime);
    }

    @Override
    public void pauseLive(boolean failureTime) {
        Log.d(">>>>>>>", "pauseLive," + (deviceInfo == null ? null : deviceInfo.deviceCode));
        requestTime = 0;
        hideLoading();

        if (monitorUtils != null) {
            stopCountDown();
            monitorUtils.stopPlay();
        }
    }

    @Override
    public void release(boolean clearDevice) {

        deviceCode = null;
        requestTime = 0;
        if (monitorUtils != null) {
            stopCountDown();
            monitorUtils.releasePlayer();
        }
    }

    private void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            if (loadingIcon != null) {
                loadingIcon.clearAnimation();
            }
        }
    }

    /**
     * Maps 0, 1 and -1 to the offline, online and connecting labels; any other value gets an
     * unknown-status label.
     */
    private String statusText(int deviceStatus) {
        return (deviceStatus == 0 ? "离线" : deviceStatus == 1 ? "在线" : deviceStatus == -1 ? "连接中" : "未知状态");
    }

    private MonitorCallbackAdapter monitorCallback;

    /**
     * Routes player events to the tile: a finished play shows the failure UI, hideLoading cancels
     * the countdown, state changes go to setViewStatus, and error codes are ignored.
     */
    class MonitorCallbackAdapter implements PlayerMonitor.PlayerCallback {

        private LiveGridItem owner;

        public MonitorCallbackAdapter(LiveGridItem owner) {
            this.owner = owner;
        }

        @Override
        public void onPlayFinished() {
            owner.showFailure();
        }

        @Override
        public void hideLoading() {
            owner.stopCountDown();
        }

        @Override
        public void onStateChanged(int status, boolean setOnce) {
            owner.setViewStatus(status, setOnce);
        }

        @Override
        public void onError(int errorCode) {
        }
    }

    /**
     * Runs only while the countdown is idle and the type is not 10002. Result 1000 shows the
     * network error text, 1001 the connection failure text, and 1002 the running countdown; any
     * other result leaves both hidden.
     */
    public void showFailure() {
        if (countDownView.idle && mType != 10002) {
            liveViewErrorText.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            int result = countDownView.tryStartCountDown(mContext);
            Log.d("wangchl", "result is " + result);
            switch (result) {
                case 1000:
                    liveViewErrorText.setVisibility(View.VISIBLE);
                    countDownView.setVisibility(View.GONE);
                    liveViewErrorText.setText(R.string.yj_multi_network);
                    break;
                case 1001:
                    liveViewErrorText.setVisibility(View.VISIBLE);
                    countDownView.setVisibility(View.GONE);
                    liveViewErrorText.setText(R.string.yj_multi_connect_failure);
                    break;
                case 1002:
                    liveViewErrorText.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void stopCountDown() {
        Log.d("wangchl", "stopCountDown 1 " + countDownView.idle);

        countDownView.reset();

        Log.d("wangchl", "stopCountDown ");
        countDownView.setVisibility(View.GONE);
        liveViewErrorText.setVisibility(View.GONE);
    }


    class ButtonClickListener implements View.OnClickListener {

        LiveGridItem owner;

        public ButtonClickListener(LiveGridItem item) {
            this.owner = item;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.open_single_btn == id) {
                Log.i(">>>>>>", "R.id.open_single");
                hideHelper();
                openDevice(mContext);
            } else if (R.id.reconnect_btn == id) {
                Log.i(">>>>>>", "R.id.reconnect_btn");
                hideHelper();
                stopCountDown();
                startLive(0);
                Analytics.trackCustomEvent(mContext, "yj_multiview_reconnect_click", null, null);
            } else if (R.id.delete_btn == id) {
                Log.i(">>>>>>", "R.id.delete_btn");
                if (listener != null) listener.onRemove(owner);
                hideHelper();
            } else if (R.id.modify_btn == id) {
                Log.i(">>>>>>", "R.id.modify_btn");
                if (listener != null) listener.onUpdate(owner);
                hideHelper();
                Analytics.trackCustomEvent(mContext, "yj_multiview_chg_click", null, null);
            } else if (R.id.add_device == id) {
                Log.i(">>>>>>", "R.id.add_device");
                Log.d(">>>>>>", "onClick, add_device");
                owner.tryAddDevice();
            } else if (R.id.grid_live_root == id) {
                Log.i(">>>>>>", "R.id.grid_live_root");
                owner.toggleHelper();
            }
        }
    }
}
