/*
 * Drives one cell of a multi-device live grid: the constructor inflates the cell into its parent,
 * and refreshUi shows an empty slot, a locked device or a playable one. Playback takes one of two
 * paths chosen by isNewFirmware: a CameraPlayer drawing into the TextureView and answering through
 * CameraCallback, or a PlayerMonitor in unitContainer answering through MonitorCallbackForwarder
 * once a media URL is fetched. Both paths report through setViewStatus, and failures go to
 * showError, which may start a reconnect countdown. refreshUi must run before startLive, because
 * it creates the loaders and players that startLive uses.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.Base64Util;
import com.cn21.yj.R;
import com.cn21.yj.activity.YJStubActivity11;
import com.cn21.yj.app.monitor.IjkPlayerMonitor;
import com.cn21.yj.app.monitor.PlayerMonitor;
import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.crypto.AesCipher;
import com.cn21.yj.camera.CameraPlayer;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveViewUnit implements VerificationDialogFragment2.OnResultListener, DeviceMenuActions {

    /**
     * Routes clicks from the four helper buttons, the add icon and the cell root; bindViews shares
     * one instance across all six views, and each branch calls the enclosing unit directly.
     */
    class ButtonClickListener implements View.OnClickListener {
        LiveViewUnit liveViewUnit;
        public ButtonClickListener(LiveViewUnit liveViewUnit){
            this.liveViewUnit=liveViewUnit;
        }
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.open_single_btn == id) {
                Log.i(">>>>>>","R.id.open_single");
                hideHelper();
                openSingleMonitor(mContext);
            } else if (R.id.reconnect_btn == id) {
                Log.i(">>>>>>","R.id.reconnect_btn");
                // A manual reconnect clears the countdown and error text before a fresh attempt;
                // startLive(0) queries features again if none are cached for the device.
                hideHelper();
                stopCountDown();
                startLive(0);
            } else if (R.id.delete_btn == id) {
                Log.i(">>>>>>","R.id.delete_btn");
                if (listener != null) {
                    // The listener decides what removal means; the helper is hidden afterwards
                    // even when no listener is set.
                    listener.onRemove(LiveViewUnit.this);
                }
                hideHelper();
            } else if (R.id.modify_btn == id) {
                Log.i(">>>>>>","R.id.modify_btn");
                if (listener != null) {
                    listener.onUpdate(LiveViewUnit.this);
                }
                hideHelper();
                Analytics.trackCustomEvent(mContext, "yj_multiview_chg_click", null, null);
            } else if (R.id.add_device == id) {
                Log.i(">>>>>>","R.id.add_device");
                Log.d(">>>>>>","onClick, add_device");
                // The boolean returned by tryAddDevice is not used here.
                tryAddDevice();
            } else if (R.id.grid_live_root == id) {
                Log.i(">>>>>>","R.id.grid_live_root");
                // A tap on the cell background shows or hides the helper overlay, subject to the
                // conditions checked in toggleHelper.
                toggleHelper();
            }

        }
    }
    /**网络问题**/
    private static final int OTHER_NETWORK = 1000;
    /**连接失败**/
    private static final int FAIlURE = 1001;
    /**开始重新请求**/
    private static final int START_REQUEST = 1002;
    /**
     * The value 10002 suppresses the reconnect countdown in showError and, for an empty slot that
     * may take more devices, shows the turning icon instead of the add button.
     */
    private int mType = 10000;
    /**
     * Recreated on every refreshUi; only requestMediaUrl on the new-firmware path uses it.
     */
    private MediaUrlLoader mediaUrlLoader;
    private RelativeLayout unitContainer;
    /**
     * Built in refreshUi just before initMonitorUtils, which hands it to the PlayerMonitor; that
     * order gives the monitor this unit's forwarder rather than null.
     */
    private MonitorCallbackForwarder monitorCallback;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindViews installs it on the TextureView.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new LiveSurfaceListener(this);
    /**
     * Set only on the new-firmware path with a bound device; startLive skips monitor playback
     * while it is null.
     */
    private PlayerMonitor monitorUtils;

    /**
     * Handles old-firmware player events: a connect result, then a play-start result, plus error
     * messages. Each failure stops the player, marks the cell disconnected and asks showError for
     * a retry.
     */
    class CameraCallback implements CameraPlayer.PlayCallback {
        LiveViewUnit liveViewUnit;
        public CameraCallback(LiveViewUnit liveViewUnit){
            this.liveViewUnit=liveViewUnit;
        }

        @Override
        public void onConnectResult(boolean result,String msg) {
            // Results that arrive after the device was cleared are ignored.
            if (deviceInfo == null) {
                return;
            }
            Log.d(">>>>>>","openCameraCallback, "+deviceInfo.deviceCode+","+countDownView.retryIndex+", "+result+", "+msg);
            if(result){
                // The surface is made transparent before real play starts; LiveSurfaceListener
                // restores alpha 1 on the first updated frame, so nothing shows until video is
                // drawn.
                surfaceView.setAlpha(0);
                liveViewUnit.cameraPlayer.startRealPlay(1);
                ApiReporter.reportDetail(deviceInfo.deviceCode, 0, "", 1, 0, 1, System.currentTimeMillis());
            }else{
                setViewStatus(liveViewUnit.VIEW_STATUS_DISCONNECTED,false);
                liveViewUnit.cameraPlayer.stop(true);
                showError();
                ApiReporter.reportDetail(deviceInfo.deviceCode, 0, "", 0, -1, 1, 300004);
            }
        }

        @Override
        public void onPlayStart(boolean result,String msg){
            if (deviceInfo == null) {
                return;
            }

            Log.d(">>>>>>","startPlayCallback, "+deviceInfo.deviceCode+","+result+", "+msg);
            // Starts at 300001 and becomes 300000 only on success; either value is sent to
            // ApiReporter.reportResult.
            int errorCode = 300001;
            if(result){
                errorCode = 300000;
                // A successful start cancels any countdown that an earlier showError began.
                stopCountDown();
                setViewStatus(liveViewUnit.VIEW_STATUS_PLAYING,false);
            }else{
                setViewStatus(liveViewUnit.VIEW_STATUS_DISCONNECTED,false);
                liveViewUnit.cameraPlayer.stop(true);
                showError();
                errorCode = 300001;
            }
            ApiReporter.reportResult(deviceInfo.deviceCode, 0, "", errorCode);

        }

        @Override
        public void onError(String msg){

            Log.d(">>>>>>","errMsg, "+msg+" deviceCode: "+ getDeviceCode());
            // Only messages containing one of these three substrings count as a lost connection;
            // any other message is just logged. With no device bound, only the countdown is
            // stopped.
            if (msg.contains("服务器错误")||msg.contains("失败")||msg.contains("断开")) {
                if(deviceInfo != null) {
                    Log.e("LiveView", "连接失败----->");

                    liveViewUnit.cameraPlayer.stop(true);

                    setViewStatus(liveViewUnit.VIEW_STATUS_DISCONNECTED, false);
                    showError();
                }else{
                    stopCountDown();
                }
            }
        }

        @Override
        public void onInfo(String msg) {

        }

        @Override
        public void onSnapshotResult(boolean result, String msg)
        {

        }

        @Override
        public void onRecordResult(boolean result, String msg)
        {

        }
    }

    /**
     * Looks up every widget of the inflated cell and wires the click listener; it must run before
     * refreshUi, which reads these fields. The loading AnimationDrawable is taken from the icon's
     * background, so that background must be an animation drawable or the cast fails.
     */
    private void bindViews(View root) {
        gridLiveRoot = (RelativeLayout) root.findViewById(R.id.grid_live_root);
        surfaceView = (TextureView) root.findViewById(R.id.surface_view);
        unitContainer = (RelativeLayout) root.findViewById(R.id.unit_container);

        addContainer = root.findViewById(R.id.add_container);
        addDeviceIcon = (ImageView) root.findViewById(R.id.add_device);
        disconnectedIcon = (ImageView) root.findViewById(R.id.disconnected_icon);
        monitorDisconnectedView=root.findViewById(R.id.monitor_disconnected);
        disconnectedHelper = root.findViewById(R.id.disconnected_helper);
        noMoreDeviceView = root.findViewById(R.id.no_more_device);
        statusContainer = root.findViewById(R.id.status_container);
        openSingleBtn = (Button) root.findViewById(R.id.open_single_btn);
        reconnectBtn = (Button) root.findViewById(R.id.reconnect_btn);
        deleteBtn = (Button) root.findViewById(R.id.delete_btn);
        modifyBtn = (Button) root.findViewById(R.id.modify_btn);

        deviceNameText = (TextView) root.findViewById(R.id.device_name);
        deviceStatusText = (TextView) root.findViewById(R.id.device_status);
        emptyTipsText=(TextView)root.findViewById(R.id.txt_empty_tips_detail);
        coverView=root.findViewById(R.id.cover_view);
        liveViewErrorText=(TextView)root.findViewById(R.id.liveview_error);
        liveViewErrorText.setVisibility(View.GONE);
        turningNoDeviceIcon=(ImageView)root.findViewById(R.id.turning_no_device);
        turningNoDeviceIcon.setVisibility(View.GONE);
        ButtonClickListener listener = new ButtonClickListener(this);
        openSingleBtn.setOnClickListener(listener);
        reconnectBtn.setOnClickListener(listener);
        deleteBtn.setOnClickListener(listener);
        modifyBtn.setOnClickListener(listener);
        addDeviceIcon.setOnClickListener(listener);
        gridLiveRoot.setOnClickListener(listener);
        countDownView= (SingleCountDownView) root.findViewById(R.id.liveview_single_countdown);
        countDownView.setVisibility(View.GONE);
        loadingView=root.findViewById(R.id.liveview_loading);
        loadingIcon=(ImageView)root.findViewById(R.id.liveview_loading_icon);
        progressTitleText=(TextView)root.findViewById(R.id.liveview_progress_title_tv);
        progressText=(TextView)root.findViewById(R.id.liveview_progress_text_tv);
        progressText.setText(mContext.getString(R.string.yj_multi_loading));
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        surfaceView.setSurfaceTextureListener(surfaceTextureListener);

    }

    /**
     * Rebuilds the loaders and, for a bound device, its player, then decides which overlays are
     * visible. It creates players but does not start playback; startLive does that.
     */
    private void refreshUi() {
        if (deviceInfo == null) {
            coverView.setVisibility(View.GONE);
        }

        // Each call replaces the DeviceListManager, FeatureSetQuery and MediaUrlLoader from any
        // earlier refresh.
        taskRunner = new DeviceListManager(mContext);
        deviceFeatureLoader = new FeatureSetQuery(mContext);
        mediaUrlLoader = new MediaUrlLoader(mContext);
        if (deviceInfo != null) {
            statusContainer.setVisibility(View.VISIBLE);
            deviceNameText.setText(deviceInfo.cameraNickName);
            deviceStatusText.setText(statusText(deviceInfo.deviceStatus));
            // Device type 3 keeps the status text's current color; other types get the online
            // color for status 1 and the normal color for anything else.
            if(3 != deviceInfo.deviceType) {
                if (deviceInfo.deviceStatus == 1) {
                    deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
                } else {
                    deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_normal));
                }
            }
        } else {
            statusContainer.setVisibility(View.GONE);
        }

        if (deviceInfo != null) {

            if(isNewFirmware()){
                monitorCallback=new MonitorCallbackForwarder(this);
                // Clearing the cached URL makes the first startMonitorPlayback request a new one.
                deviceInfo.mediaUrl=null;
                initMonitorUtils();
                unitContainer.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.GONE);
            }else{
                // The old-firmware player draws into the TextureView, so unitContainer is hidden;
                // the new-firmware branch above does the reverse.
                cameraPlayer = new CameraPlayer(deviceInfo, surfaceView,true,order);
                cameraPlayer.setCallback(new CameraCallback(LiveViewUnit.this));
                surfaceView.setVisibility(View.VISIBLE);
                unitContainer.setVisibility(View.GONE);
            }

            String password = decryptPassword(deviceInfo.password);
            // A four-character decrypted password marks the device as locked: the cell shows the
            // lock icon and message instead of video, and startLive will not play it.
            if (isPasswordValid(password)) {
                surfaceView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.GONE);
                turningNoDeviceIcon.setVisibility(View.GONE);
                monitorDisconnectedView.setVisibility(View.VISIBLE);
                disconnectedIcon.setImageResource(R.drawable.yj_option_multi_live_locked);
                emptyTipsText.setText(R.string.yj_multi_device_locked);

            } else {
                // Unlocked: the cover view stays over the surface until setViewStatus reports
                // playing and hides it.
                coverView.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.GONE);
                turningNoDeviceIcon.setVisibility(View.GONE);
                monitorDisconnectedView.setVisibility(View.GONE);

            }
        } else {
            // Empty slot: show the add button, or the turning icon when mType is 10002; if no more
            // devices may be added, show the no-more-device view instead. Any running loading
            // animation is stopped.
            if(canAddMore){
                if(mType == 10002){
                    addContainer.setVisibility(View.GONE);
                    turningNoDeviceIcon.setVisibility(View.VISIBLE);
                }else{
                    addContainer.setVisibility(View.VISIBLE);
                    turningNoDeviceIcon.setVisibility(View.GONE);
                }
                noMoreDeviceView.setVisibility(View.GONE);

            }else{
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.VISIBLE);
                turningNoDeviceIcon.setVisibility(View.GONE);
            }
            surfaceView.setVisibility(View.GONE);
            unitContainer.setVisibility(View.GONE);
            monitorDisconnectedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }

        // Each refresh installs a new MonitorClickListener on the cell's root view.
        view.setOnClickListener(new MonitorClickListener(this));
        // Sets the countdown's prefix, suffix and color; the seconds are placed between prefix and
        // suffix by SingleCountDownView.
        countDownView.withText(" ").withTextColor("#34BA7E").withPrefix("将在").withResendSuffix("s后重新连接");

        countDownView.setSingleCountDownEndListener(new CountDownEndListener(this));
    }

    /**
     * Creates the IjkPlayerMonitor inside unitContainer with autoplay on and binds the device;
     * with no device, monitorUtils keeps its previous value.
     */
    final void initMonitorUtils(){
        Log.d("MonitorUtils", "initMonitorUtils  1");
        if (deviceInfo != null) {
            monitorUtils = new IjkPlayerMonitor(mContext, unitContainer, monitorCallback);
            monitorUtils.setAutoPlay(true);
            monitorUtils.bindDevice(deviceInfo);
        }
    }

    Context mContext;
    DeviceInfo deviceInfo;
    private DeviceListManager taskRunner;
    private FeatureSetQuery deviceFeatureLoader;

    /**
     * Assigned only on the old-firmware path in refreshUi, replacing any earlier player.
     */
    CameraPlayer cameraPlayer;

    private View mParent;
    /**
     * When false, an empty slot shows the no-more-device view and tryAddDevice consumes the click
     * without calling onAdd.
     */
    private boolean canAddMore;
    /**
     * Position of the cell in the grid; passed to CameraPlayer, and MonitorClickListener treats
     * order 4 as an add slot.
     */
    int order;

    /**
     * May be null; every call on it in this class and in MonitorClickListener is null-checked.
     */
    ActionCallback listener;
    long requestTime;
    /**
     * Compared with the current time in startMonitorPlayback to decide whether a cached media URL
     * is too old to use.
     */
    long mStartTime;
    private RelativeLayout gridLiveRoot;
    TextureView surfaceView;
    View view;
    private View addContainer;
    private ImageView addDeviceIcon;
    private ImageView disconnectedIcon;
    private View monitorDisconnectedView;
    private View disconnectedHelper;
    private View noMoreDeviceView;
    private View statusContainer;
    Button openSingleBtn;
    private Button reconnectBtn;
    private Button deleteBtn;
    private Button modifyBtn;
    private TextView deviceNameText;
    private TextView deviceStatusText;
    private TextView liveViewErrorText;
    private View coverView;
    private TextView emptyTipsText;
    private ImageView turningNoDeviceIcon;
    SingleCountDownView countDownView;
    /**
     * These values match the states PlayerMonitor passes through onStateChanged. An initial value
     * of -1 means no playback has been attempted yet, and toggleHelper checks for it.
     */
    private static final int VIEW_STATUS_LOADING = 0;
    private static final int VIEW_STATUS_PLAYING = 1;
    private static final int VIEW_STATUS_DISCONNECTED = 2;
    /**0-loading,1-playing,2-disconnected**/
    int viewStatus = -1;
    private View loadingView;
    private TextView progressText;
    private TextView progressTitleText;
    private ImageView loadingIcon;
    private int pendingFlag = STATUS_PENDING_AUTO;
    private static final int STATUS_PENDING_AUTO = 0;

    private AnimationDrawable loadingAnimation;

    /**
     * Builds the cell at once: inflates the layout without attaching it, adds it to parent
     * explicitly, binds the widgets and runs refreshUi. Playback waits for a startLive call.
     */
    public LiveViewUnit(DeviceInfo info, Context context, ViewGroup parent, boolean canAddMore, int viewType, int order) {
        this.deviceInfo = info;
        mParent = parent;
        this.mContext = context;
        this.canAddMore = canAddMore;
        this.mType=viewType;
        this.order = order;
        view = LayoutInflater.from(context).inflate(R.layout.yj_fragment_video_live_unit_240, parent, false);
        parent.addView(view);
        bindViews(view);
        refreshUi();
    }

    /**
     * Swaps the device shown in this cell. release runs first, while deviceInfo still names the
     * old device, so the matching player is stopped before refreshUi overwrites cameraPlayer or
     * monitorUtils. The helper is hidden, the cell is rebuilt and startLive(0) starts the new
     * device at once.
     */
    @Override
    public void updateDevice(DeviceInfo info, Boolean canAddMore) {
        release(false);

        this.deviceInfo = info;
        this.canAddMore = canAddMore;
        Log.d("devuser", "canAddMore   " + canAddMore);
        Log.d("devuser", "deviceInfo is " + deviceInfo);
        hideHelper();//隐藏
        refreshUi();
        startLive(0);
    }

    @Override
    public void setFocusable(boolean focus) {
        mParent.setFocusable(focus);
    }

    /**
     * Stores the status and adjusts the overlays. For LOADING, isLoadingSilent true calls
     * listener.showLoading instead of starting the in-cell spinner; for PLAYING and DISCONNECTED,
     * listener.dismissLoading always runs and true leaves the in-cell spinner untouched. Values
     * other than 0, 1 and 2 are stored but change nothing on screen.
     */
    final void setViewStatus(int status,boolean isLoadingSilent) {
        this.viewStatus = status;
        Log.d("devuser", "setViewStatus" + viewStatus);

        switch (status) {
            case VIEW_STATUS_PLAYING:
                if(listener!=null){
                    listener.dismissLoading();
                }
                if(!isLoadingSilent) {
                    loadingView.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
                if(surfaceView.getVisibility()!=View.VISIBLE){
                    surfaceView.setVisibility(View.VISIBLE);
                }
                if(coverView.getVisibility()==View.VISIBLE){
                    coverView.setVisibility(View.GONE);
                }
                monitorDisconnectedView.setVisibility(View.GONE);
                // Shows the online label and color; the disconnected case below passes 2 for the
                // offline label and offline color.
                updateStatusText(1);
                break;
            case VIEW_STATUS_LOADING:
                if(!isLoadingSilent) {
                    loadingView.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                }else{
                    if(listener!=null){
                        listener.showLoading(mContext, mContext.getString(R.string.yj_multi_loading));
                    }
                }
                monitorDisconnectedView.setVisibility(View.GONE);
                // Entering loading also hides the helper overlay.
                hideHelper();
                break;
            case VIEW_STATUS_DISCONNECTED:
                if(listener!=null){
                    listener.dismissLoading();
                }
                if(!isLoadingSilent) {
                    loadingView.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
                monitorDisconnectedView.setVisibility(View.VISIBLE);
                disconnectedIcon.setImageResource(R.drawable.yj_option_multi_live_disconnected);
                emptyTipsText.setText(R.string.yj_multi_disconnect);
                updateStatusText(2);
                hideHelper();
                Analytics.trackCustomEvent(mContext, "yj_multiview_offline_show", null,null);
                break;
        }
    }

    /**
     * Maps 1 to the online label and color and 2 to the offline label and offline color; any other
     * value leaves the text as it is.
     */
    private void updateStatusText(int status) {
        switch (status){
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
     * Acts only when context is a FragmentActivity, whose support FragmentManager the dialog
     * needs. A locked device first shows VerificationDialogFragment2 with the decrypted password
     * and this unit as result listener; an unlocked one starts YJStubActivity11 with 2 directly.
     * deviceInfo is read without a null check, so a device must be bound.
     */
    public void openSingleMonitor(Context context) {
        if(context instanceof FragmentActivity){
            String password=decryptPassword(deviceInfo.password);
            if(isPasswordValid(password)){
                VerificationDialogFragment2 fragment=VerificationDialogFragment2.newInstance(password);
                fragment.setResultListener(LiveViewUnit.this);
                fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "vdf2");
                fragment.setSuccessListener(new VerifySuccessListener(this));
                Analytics.trackCustomEvent(mContext, "yj_tvlock_show", null,null);
            }else{
                YJStubActivity11.start(mContext, deviceInfo, 2);
            }
            Analytics.trackCustomEvent(mContext, "yj_multiview_device_click", null,null);
        }
    }

    /**
     * Returns an empty string when no device is bound, so log lines such as the one in
     * CameraCallback.onError need no null check.
     */
    @Override
    public String getDeviceCode() {
        return deviceInfo != null ? deviceInfo.deviceCode : "";
    }

    /**
     * True when the decrypted password has exactly four characters; callers treat that as a locked
     * device, while null or any other length counts as unlocked.
     */
    final boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() == 4;
    }

    /**
     * Returns null for null or empty input, which isPasswordValid then reports as unlocked.
     * Otherwise each of the two AES parameters is built from AppUtils.pickSecret plus a
     * Base64-decoded constant, then rearranged by interleaveHalves.
     */
    final String decryptPassword(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String iv = Base64Util.decode("T2xKZGxO");
        String sk = Base64Util.decode("RkpqbEZh");
        return AesCipher.decrypt(str, AppUtils.interleaveHalves(AppUtils.pickSecret(0)+iv), AppUtils.interleaveHalves(AppUtils.pickSecret(1)+sk));
    }

    /**
     * Called back by the verification dialog; reloads the device list through DeviceListManager
     * and passes the dialog's RequestListener on to DeviceInfoListener.
     */
    @Override
    public void onResult(RequestListener requestListener) {
        taskRunner.loadDeviceList(new DeviceInfoListener(this,requestListener));
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns true when the click is used: an empty slot that cannot take more devices swallows
     * it, and one with a listener calls onAdd. A bound device, or an empty slot with no listener,
     * returns false.
     */
    @Override
    public boolean tryAddDevice() {
        if (deviceInfo == null) {
            if (!canAddMore) {
                return true;
            } else {
                if (listener != null) {
                    listener.onAdd(this);
                    Analytics.trackCustomEvent(mContext, "yj_multiview_add_click", null,null);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isHelperShown() {
        return disconnectedHelper.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the helper only if it is GONE, a device is bound, and the device is locked or playback
     * has been tried (viewStatus is not -1); every other case hides it. Showing it stops the
     * countdown and the loading spinner, shows the reconnect button only when disconnected, and
     * focuses the open button.
     */
    @Override
    public void toggleHelper() {
        Log.d("devuser","  "+disconnectedHelper.getVisibility()+"   "+deviceInfo+"   "+viewStatus);
        if(View.GONE == disconnectedHelper.getVisibility()
                && null != deviceInfo
                && (isPasswordValid(decryptPassword(deviceInfo.password))||-1!=viewStatus)){
            disconnectedHelper.setVisibility(View.VISIBLE);
            stopCountDown();
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
            if(VIEW_STATUS_DISCONNECTED==viewStatus){
                reconnectBtn.setVisibility(View.VISIBLE);
                openSingleBtn.requestFocus();
            }else{
                reconnectBtn.setVisibility(View.GONE);
                openSingleBtn.requestFocus();
            }
        }else{
            disconnectedHelper.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the helper was visible and has just been hidden; it then also returns
     * focus to the parent and hides the countdown view without resetting the countdown.
     */
    @Override
    public boolean hideHelper() {
        boolean ret = false;
        if (disconnectedHelper.getVisibility() == View.VISIBLE) {
            disconnectedHelper.setVisibility(View.GONE);
            mParent.requestFocus();
            countDownView.setVisibility(View.GONE);
            ret = true;
        }
        return ret;
    }

    /**
     * Ignores hasFocus and always requests focus on the parent group.
     */
    @Override
    public void onFocus(boolean hasFocus) {
        Log.i(">>>>>","liveView focus");
        mParent.requestFocus();
    }

    /**
     * Asks FeatureSetQuery for three capability keys of the device, with DeviceAbilityListener
     * receiving the answer; deviceInfo must be non-null.
     */
    private void loadDeviceFeatures() {
        List<String> features = new ArrayList<>();
        features.add("h265Support");
        features.add("mainStreamCode");
        features.add("subStreamCode");
        deviceFeatureLoader.queryFeatures(deviceInfo.deviceCode,
                features,
                new DeviceAbilityListener(this));
    }

    /**
     * Starts playback in stages. With no cached extra parameters for the device and onPrepare not
     * 1, it only queries device features and returns. Otherwise it attaches the cached feature
     * set, then, for an unlocked device, shows loading and opens either the CameraPlayer or the
     * monitor path. A locked device, or a missing player, stops after the feature set step.
     */
    @Override
    public void startLive(int onPrepare) {
        Log.i(">>>>>>>","startLive,"+deviceInfo);
        if (deviceInfo != null) {
            String password = decryptPassword(deviceInfo.password);
            if (AppConfig.extraParams.get(deviceInfo.deviceCode) == null && onPrepare != 1) {
                loadDeviceFeatures();
            } else {
                deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
                if (deviceInfo.featureSet == null) {
                    // On a cache miss the whole shared AppConfig.featureSets map is reloaded from
                    // DeviceHelper, replacing the entries of every device, before the lookup is
                    // retried.
                    AppConfig.featureSets = DeviceHelper.getAbility(mContext);
                    deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
                }
                if (!isPasswordValid(password)) {//未被上锁
                    setViewStatus(VIEW_STATUS_LOADING,false);
                    Log.i("devuser", "MediaControl is " + cameraPlayer);
                    if (!isNewFirmware()) {
                        if (cameraPlayer != null) {
                            ApiReporter.reportStart(deviceInfo.deviceCode, 0, "", deviceInfo.deviceStatus == 1);
                            Log.i("devuser", "media is not null");
                            surfaceView.setVisibility(View.VISIBLE);
                            // The shared AppConfig.channelId is set to "1" before each
                            // old-firmware open.
                            AppConfig.channelId = "1";
                            cameraPlayer.openCamera();
                        }
                    }else{
                        if (monitorUtils != null) {
                            startMonitorPlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays from the cached media URL when it is present and fresh; otherwise it requests a new
     * URL.
     */
    private void startMonitorPlayback() {
        Log.d("<<<<<<", "startIjkMonitor");
        long now = System.currentTimeMillis();
        long interval = now - mStartTime;
        // A URL counts as stale once more than 240000 ms (four minutes) have passed since
        // mStartTime; blanking it sends the flow to requestMediaUrl below. Example: mStartTime
        // 300000 ms ago gives 300000 > 240000, so a new URL is fetched; at 200000 ms the cached
        // URL is played.
        if (interval > 240000L && deviceInfo.mediaUrl != null) {
            deviceInfo.mediaUrl.url = "";
        }
        if (deviceInfo.mediaUrl == null) {
            requestMediaUrl();
        } else if (!TextUtils.isEmpty(deviceInfo.mediaUrl.url)) {
            // playIfReady runs on the monitor created by initMonitorUtils, and only with a
            // non-empty URL.
            if (monitorUtils != null) {
                ApiReporter.reportStart(deviceInfo.deviceCode, 0, "", deviceInfo.deviceStatus == 1);
                unitContainer.setVisibility(View.VISIBLE);
                monitorUtils.playIfReady();
            }
        } else {
            requestMediaUrl();
        }
    }

    private void requestMediaUrl() {
        // Sent along with the request. pauseLive and release reset it to 0.
        requestTime = System.currentTimeMillis();
        // Requests the URL for channel "1"; MediaUrlListener receives the result.
        mediaUrlLoader.loadMediaUrl(deviceInfo.deviceCode,"1",new MediaUrlListener(this),false,requestTime);
    }

    boolean paused = true;

    /**
     * Stops playback without freeing the player: old firmware stops the CameraPlayer and passes
     * onProcessBack along, while new firmware calls stopPlay. The countdown is cleared first, but
     * only when a player exists.
     */
    @Override
    public void pauseLive(boolean onProcessBack) {
        Log.d(">>>>>>>","pauseLive,"+deviceInfo);
        requestTime = 0;
        if (!isNewFirmware()) {
            if(cameraPlayer != null){
                paused=true;
                stopCountDown();
                cameraPlayer.stop(onProcessBack);
            }
        }else{
            if(monitorUtils!=null){
                stopCountDown();
                monitorUtils.stopPlay();
            }
        }
    }

    /**
     * Frees the player: destroy on the old path, releasePlayer on the new one. Unlike pauseLive,
     * it resets the countdown even when no player exists.
     */
    @Override
    public void release(boolean onProcessBack) {
        stopCountDown();
        requestTime = 0;
        if (!isNewFirmware()) {
            if(cameraPlayer != null){
                paused=true;
                cameraPlayer.destroy();
            }
        }else{
            Log.i(">>>>>>>","order "+order+", release");
            if(monitorUtils!=null){
                stopCountDown();
                monitorUtils.releasePlayer();
            }
        }
    }

    /**
     * Maps 0, 1 and -1 to the offline, online and connecting labels; any other value gets the
     * unknown-status label.
     */
    private String statusText(int status) {
        return status == 0 ?
                "离线" : status == 1 ? "在线" : status == -1 ?
                "连接中" : "未知状态";
    }

    /**
     * Starts a reconnect countdown only when the countdown is idle and mType is not 10002;
     * otherwise it does nothing. The error text and countdown are hidden first, then
     * tryStartCountDown's result decides: 1000 shows the network message, 1001 the failure
     * message, and 1002 shows the counting view. Any other result leaves both hidden.
     */
    public void showError(){
        if(countDownView.idle&&mType!=10002) {
            liveViewErrorText.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            int result=countDownView.tryStartCountDown(mContext);
            Log.d("devuser","result is "+result);
            switch (result){
                case OTHER_NETWORK:

                    liveViewErrorText.setVisibility(View.VISIBLE);
                    countDownView.setVisibility(View.GONE);
                    liveViewErrorText.setText(R.string.yj_multi_network);
                    break;
                case FAIlURE:

                    liveViewErrorText.setVisibility(View.VISIBLE);
                    countDownView.setVisibility(View.GONE);
                    liveViewErrorText.setText(R.string.yj_multi_connect_failure);
                    break;
                case START_REQUEST:
                    liveViewErrorText.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Resets the countdown and hides both it and the error text; called from success callbacks,
     * pause, release, a manual reconnect and when the helper opens.
     */
    @Override
    public void stopCountDown(){
        Log.d("devuser","stopCountDown 1 "+countDownView.idle);
        countDownView.reset();
        Log.d("devuser","stopCountDown ");
        countDownView.setVisibility(View.GONE);
        liveViewErrorText.setVisibility(View.GONE);
    }
    /**
     * True only when a device is bound and its isNewFwver is exactly "1"; a null field or null
     * device gives false.
     */
    private boolean isNewFirmware() {
        return deviceInfo!=null&&"1".equals(deviceInfo.isNewFwver);
    }

    /**转发回调的类 */
    class MonitorCallbackForwarder implements PlayerMonitor.PlayerCallback{
        /**
         * Passes each PlayerMonitor event to the owning unit: hideLoading clears the countdown,
         * onPlayFinished asks showError for a retry, and onStateChanged goes straight into
         * setViewStatus, so monitor states must use the values 0 to 2.
         */
        private LiveViewUnit liveViewUnit;

        public MonitorCallbackForwarder(LiveViewUnit liveViewUnit){
            this.liveViewUnit=liveViewUnit;
        }

        @Override
        public void hideLoading(){
            liveViewUnit.stopCountDown();
        }


        @Override
        public void onPlayFinished(){
            liveViewUnit.showError();
        }

        /**
         * @param state     0-loading,1-playing,2-disconnected */
        @Override
        public void onStateChanged(int state,boolean isSilent){
            liveViewUnit.setViewStatus(state,isSilent);
        }

        @Override
        public void onError(int what){

        }
    }

}
