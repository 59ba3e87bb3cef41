/*
 * Drives one tile of a multi-camera live grid. It inflates a layout into the given parent and
 * shows an add slot, a no-more-devices slot, a locked notice or a live TextureView played through
 * CameraPlayer. CameraPlayer results arrive in LivePlayCallback, which moves the tile through
 * setLiveState: 0 loading, 1 playing, 2 disconnected. Failures also start the SingleCountDownView,
 * whose end listener reopens the camera. A device whose decrypted password is a valid 4-character
 * code is treated as locked and must pass VerificationDialogFragment2; that dialog's onResult
 * reloads the device list to refresh the password.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.Base64Util;
import com.cn21.yj.R;
import com.cn21.yj.activity.YJStubActivity02;
import com.cn21.yj.app.util.crypto.AesCipher;
import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.camera.CameraPlayer;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.model.DeviceInfo;

/**
 * Package-private fields are read directly by CountDownEndListener2, DeviceListCallback2,
 * MonitorClickListener2 and VerificationSuccessListener2.
 */
public class MultiLiveView implements VerificationDialogFragment2.OnResultListener {
    /**
     * Created in initViews only when deviceInfo is non-null. Neither deleteDevice nor
     * updateDevice(null) clears it, so a non-null player does not prove a device is present.
     */
    CameraPlayer liveController;

    private View view;
    private View mParent;
    DeviceInfo deviceInfo;
    private DeviceListManager deviceLoader;

    Context mContext;
    /**
     * With no device, chooses between the add slot (true) and the no-more-devices slot (false).
     */
    private boolean canAddMore;
    /**
     * Lets restartLive open the camera only once; pauseLive and destroyLive set it back to true.
     */
    private boolean canRestartLive = true;
    /**
     * Last state given to setLiveState; -1 means no attempt since construction or deleteDevice.
     * toggleHelper reads it to decide whether to open the helper and whether to show the reconnect
     * button.
     */
    private int liveStatus = -1;

    /**
     * Slot index in the grid; MonitorClickListener2 treats order 4 as an add-device tile. It stays
     * 0 until set.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    int order;

    private View monitorDisconnectedView, disconnectedHelper;
    private View addContainer;
    private TextView emptyTipsText;
    SingleCountDownView countDownView;

    private ImageView addDeviceIcon;
    private TextView errorText;
    private TextView deviceNameText, deviceStatusText;
    private TextView progressText, progressTitleText;
    private Button openSingleButton, reconnectButton, deleteButton;
    private ImageView disconnectedIcon;
    private View noMoreDeviceView;
    private View coverView;
    private AnimationDrawable loadingAnimation;
    private View statusContainer;
    private ImageView loadingIcon;
    private View loadingView;

    /**
     * Every use checks this for null. Without a listener, add, delete and the loading dialog are
     * simply skipped.
     */
    OnDeviceActionListener actionListener;

    /**
     * Callbacks to the hosting screen. showLoading is used only for button-started attempts, where
     * setLiveState(0, true) asks for a dialog instead of the in-tile spinner.
     */
    public interface OnDeviceActionListener {
        void onAddDevice(int viewId, int order);

        void onDeleteDevice(String deviceCode, MultiLiveView controller);

        void showLoading(Context context, String stringRes);

        void hideLoading();
    }

    private TextureView surfaceView;

    /**
     * The inflated view is added to parent before it is bound and filled. deviceInfo may be null
     * to build an empty add or no-more tile. activity also becomes mContext, so openDevice works
     * only when it is a FragmentActivity.
     */
    public MultiLiveView(DeviceInfo deviceInfo, Activity activity, ViewGroup parent, boolean canAddMore) {
        this.deviceInfo = deviceInfo;
        this.mParent = parent;
        this.mContext = activity;
        this.canAddMore = canAddMore;
        view = activity.getLayoutInflater().inflate(R.layout.yj_fragment_video_live, parent, false);
        parent.addView(view);
        bindViews(view);
        initViews();
    }

    /**
     * Looks up each child once and attaches one shared ViewClickListener to the four buttons.
     * loadingIcon's background must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void bindViews(View view) {
        surfaceView = (TextureView) view.findViewById(R.id.surface_view);
        addContainer = view.findViewById(R.id.add_container);
        addDeviceIcon = (ImageView) view.findViewById(R.id.add_device);
        disconnectedIcon = (ImageView) view.findViewById(R.id.disconnected_icon);
        monitorDisconnectedView = view.findViewById(R.id.monitor_disconnected);
        disconnectedHelper = view.findViewById(R.id.disconnected_helper);
        noMoreDeviceView = view.findViewById(R.id.no_more_device);
        statusContainer = view.findViewById(R.id.status_container);
        openSingleButton = (Button) view.findViewById(R.id.open_single_btn);
        reconnectButton = (Button) view.findViewById(R.id.reconnect_btn);
        deleteButton = (Button) view.findViewById(R.id.delete_btn);
        deviceNameText = (TextView) view.findViewById(R.id.device_name);
        deviceStatusText = (TextView) view.findViewById(R.id.device_status);
        emptyTipsText = (TextView) view.findViewById(R.id.txt_empty_tips_detail);
        coverView = view.findViewById(R.id.cover_view);
        errorText = (TextView) view.findViewById(R.id.liveview_error);
        errorText.setVisibility(View.GONE);
        ViewClickListener clickListener = new ViewClickListener(this);
        openSingleButton.setOnClickListener(clickListener);
        reconnectButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        addDeviceIcon.setOnClickListener(clickListener);
        countDownView = (SingleCountDownView) view.findViewById(R.id.liveview_single_countdown);
        countDownView.setVisibility(View.GONE);
        loadingView = view.findViewById(R.id.liveview_loading);
        loadingIcon = (ImageView) view.findViewById(R.id.liveview_loading_icon);
        progressTitleText = (TextView) view.findViewById(R.id.liveview_progress_title_tv);
        progressText = (TextView) view.findViewById(R.id.liveview_progress_text_tv);
        progressText.setText(mContext.getString(R.string.yj_multi_loading));

        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
    }

    /**
     * Rebuilds the tile from the current deviceInfo and canAddMore. updateDevice calls it again,
     * so each call creates a new DeviceListManager and, when a device is present, a new
     * CameraPlayer; it also replaces the tile click and countdown-end listeners.
     */
    private void initViews() {
        if (null == deviceInfo) {
            coverView.setVisibility(View.GONE);
        }

        deviceLoader = new DeviceListManager(mContext);
        if (null != deviceInfo) {
            statusContainer.setVisibility(View.VISIBLE);
            deviceNameText.setText(deviceInfo.cameraNickName);
            deviceStatusText.setText(this.statusText(deviceInfo.deviceStatus));
            // Devices of type 3 keep whatever status text color they already had.
            if (3 != deviceInfo.deviceType) {
                if (deviceInfo.deviceStatus == 1) {
                    deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
                } else {
                    deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_normal));
                }
            }

        } else {
            statusContainer.setVisibility(View.GONE);
        }

        if (null != deviceInfo) {
            liveController = new CameraPlayer(deviceInfo, surfaceView, true);
            liveController.setCallback(new LivePlayCallback(this));
            // A valid decrypted password marks the device as locked. The surface stays hidden and
            // the disconnected panel shows the lock icon and text. An unlocked device instead gets
            // the cover over a visible surface.
            String password = decryptPassword(deviceInfo.password);
            if (isValidPassword(password)) {
                surfaceView.setVisibility(View.INVISIBLE);
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.GONE);
                monitorDisconnectedView.setVisibility(View.VISIBLE);
                disconnectedIcon.setImageResource(R.drawable.yj_option_multi_live_locked);
                emptyTipsText.setText(R.string.yj_multi_device_locked);
            } else {
                coverView.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.GONE);
                monitorDisconnectedView.setVisibility(View.GONE);
            }
        } else {
            // With no device, only one of the add and no-more slots is shown, chosen by
            // canAddMore.
            if (canAddMore) {
                addContainer.setVisibility(View.VISIBLE);
                noMoreDeviceView.setVisibility(View.GONE);
            } else {
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.VISIBLE);
            }
            surfaceView.setVisibility(View.GONE);
            monitorDisconnectedView.setVisibility(View.GONE);
        }

        view.setOnClickListener(new MonitorClickListener2(this));
        // The countdown reads as the prefix, the remaining seconds and the reconnect suffix, in
        // color #34BA7E.
        countDownView.withText(" ").withTextColor("#34BA7E").withPrefix("将在").withResendSuffix("s后重新连接");
        countDownView.setSingleCountDownEndListener(new CountDownEndListener2(this));
    }

    /**
     * Hides the helper, then rebinds the tile to another device, or to none when given null. The
     * previous CameraPlayer is not stopped here; initViews replaces the reference only when the
     * new deviceInfo is non-null.
     */
    public void updateDevice(DeviceInfo deviceInfo, Boolean canAddMode) {
        this.deviceInfo = deviceInfo;
        this.canAddMore = canAddMode;
        Log.d("wangchl", "canaddmore   " + canAddMore);
        Log.d("wangchl", "deviceInfo is " + this.deviceInfo);
        hideHelper();
        initViews();
    }

    /**
     * refreshButtonOnly true marks an attempt started from a button. State 0 then asks the
     * listener for a loading dialog instead of showing the in-tile spinner, and states 1 and 2
     * leave the spinner views alone. Any value other than 0, 1 or 2 only records liveStatus.
     */
    final void setLiveState(int state, boolean refreshButtonOnly) {
        liveStatus = state;
        switch (state) {
            case 0:
                if (refreshButtonOnly && null != actionListener) {
                    actionListener.showLoading(mContext, mContext.getString(R.string.yj_multi_loading));
                }
                if (!refreshButtonOnly) {
                    loadingView.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                }
                monitorDisconnectedView.setVisibility(View.GONE);
                hideHelper();
                break;
            case 1:
                // 开启成功
                if (null != actionListener) {
                    actionListener.hideLoading();
                }
                if (!refreshButtonOnly) {
                    loadingView.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
                // Shows the surface if it was hidden for a locked device or by deleteDevice, and
                // removes the cover that initViews placed over it.
                if (surfaceView.getVisibility() != View.VISIBLE) {
                    surfaceView.setVisibility(View.VISIBLE);
                }
                if (coverView.getVisibility() == View.VISIBLE) {
                    coverView.setVisibility(View.GONE);
                }
                monitorDisconnectedView.setVisibility(View.GONE);
                updateStatusColor(1);
                break;
            case 2:
                // 开启、播放失败或连接出错都进此状态
                if (null != actionListener) {
                    actionListener.hideLoading();
                }
                if (!refreshButtonOnly) {
                    loadingView.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    loadingAnimation.stop();
                }
                // The disconnected panel is reused here with the disconnect icon and text,
                // replacing any lock notice set by initViews.
                monitorDisconnectedView.setVisibility(View.VISIBLE);
                disconnectedIcon.setImageResource(R.drawable.yj_option_multi_live_disconnected);
                emptyTipsText.setText(R.string.yj_multi_disconnect);
                updateStatusColor(2);
                hideHelper();

                Analytics.trackCustomEvent(mContext, "yj_multiview_offline_show", null, null);

                break;
        }
    }

    /**
     * State 1 sets the online label and color. State 2 sets the label of statusText(0) with the
     * offline color. Other values change nothing.
     */
    private void updateStatusColor(int state) {
        switch (state) {
            case 1:
                deviceStatusText.setText(this.statusText(1));
                deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_online));
                break;
            case 2:
                deviceStatusText.setText(this.statusText(0));
                deviceStatusText.setTextColor(mContext.getResources().getColor(R.color.yj_device_status_offline));
                break;
        }
    }

    /**
     * Acts only when context is a FragmentActivity; otherwise nothing runs, not even the click
     * analytics. A locked device gets the verification dialog, tagged "vdf2", whose success
     * listener opens YJStubActivity02. An unlocked device opens YJStubActivity02 at once.
     */
    public void openDevice(Context context) {
        if (context instanceof FragmentActivity) {
            String password = decryptPassword(deviceInfo.password);
            if (isValidPassword(password)) {
                VerificationDialogFragment2 dialog = VerificationDialogFragment2.newInstance(password);
                dialog.setResultListener(this);
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "vdf2");
                dialog.setSuccessListener(new VerificationSuccessListener2(this));

                Analytics.trackCustomEvent(mContext, "yj_tvlock_show", null, null);
            } else {
                YJStubActivity02.launch(mContext, deviceInfo, 2);
            }

            Analytics.trackCustomEvent(mContext, "yj_multiview_device_click", null, null);

        }
    }

    /**
     * Only length is checked, not content. "1234" and "abcd" pass; null, "" and "123" fail.
     */
    final boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() == 4;
    }

    /**
     * Null or empty input returns null without touching the cipher. Otherwise, on each call, two
     * string arguments are built from AppUtils.pickSecret plus a Base64-decoded constant and
     * rearranged by AppUtils.interleaveHalves. The AesCipher.decrypt result is returned unchanged.
     */
    final String decryptPassword(String encryptedPwd) {
        String decryptedPwd;
        if (TextUtils.isEmpty(encryptedPwd)) {
            decryptedPwd = null;
        } else {
            String t1 = AppUtils.pickSecret(0) + Base64Util.decode("T2xKZGxO");
            t1 = AppUtils.interleaveHalves(t1);
            String t2 = AppUtils.pickSecret(1) + Base64Util.decode("RkpqbEZh");
            t2 = AppUtils.interleaveHalves(t2);
            decryptedPwd = AesCipher.decrypt(encryptedPwd, t1, t2);
        }
        return decryptedPwd;
    }

    /**
     * Called by VerificationDialogFragment2 with its own callback. DeviceListCallback2 stores the
     * reloaded password on deviceInfo and answers through that callback.
     */
    @Override
    public void onResult(RequestListener callback) {
        deviceLoader.loadDeviceList(new DeviceListCallback2(this, callback));
    }


    public void setActionListener(OnDeviceActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns true when the click is consumed: an empty tile that can add more and has a listener,
     * or an empty tile that cannot add more, where the click is swallowed. Returns false when a
     * device is present, or when adding is allowed but no listener is set.
     */
    public boolean handleAddClick() {
        if (null == deviceInfo) {
            if (canAddMore) {
                if (null != actionListener) {
                    actionListener.onAddDevice(R.id.add_device, order);

                    Analytics.trackCustomEvent(mContext, "yj_multiview_add_click", null, null);
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * While a device is shown, neither the slots nor the stored flag change.
     */
    public void setCanAddMore(boolean canAddMore) {
        if (null == deviceInfo) {
            if (canAddMore) {
                addContainer.setVisibility(View.VISIBLE);
                noMoreDeviceView.setVisibility(View.GONE);
                this.canAddMore = true;
            } else {
                addContainer.setVisibility(View.GONE);
                noMoreDeviceView.setVisibility(View.VISIBLE);
                this.canAddMore = false;
            }
        }
    }

    public boolean isHelperVisible() {
        return View.VISIBLE == disconnectedHelper.getVisibility();
    }

    /**
     * Opens the helper only when it is GONE and the tile has a device that is either locked or has
     * had a play state since the last delete. Any other case hides it. Opening cancels a running
     * countdown, stops the spinner and shows reconnect only after a failure (state 2); both
     * branches focus the open button.
     */
    public void toggleHelper() {
        if (View.GONE == disconnectedHelper.getVisibility() && null != deviceInfo &&
                (isValidPassword(decryptPassword(deviceInfo.password)) || -1 != liveStatus)) {
            disconnectedHelper.setVisibility(View.VISIBLE);
            resetCountDown();
            loadingView.setVisibility(View.GONE);
            loadingAnimation.stop();
            if (2 == liveStatus) {
                reconnectButton.setVisibility(View.VISIBLE);
                openSingleButton.requestFocus();
            } else {
                reconnectButton.setVisibility(View.GONE);
                openSingleButton.requestFocus();
            }
        } else {
            disconnectedHelper.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when it actually hid the helper. Focus then returns to the parent and the
     * countdown view is hidden, though not reset. setLiveState and updateDevice also call it.
     */
    public boolean hideHelper() {
        if (disconnectedHelper.getVisibility() == View.VISIBLE) {
            disconnectedHelper.setVisibility(View.GONE);
            mParent.requestFocus();
            countDownView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void checkHelperVisible(boolean isHidden) {
        if (isHelperVisible()) {
        }
    }

    /**
     * Opens the camera only for an unlocked device, and only once until pauseLive or destroyLive
     * resets canRestartLive. A locked device still clears the flag. It uses dialog-style loading
     * and sets the shared AppConfig.channelId to "1" before openCamera.
     */
    public void restartLive() {
        Log.d(">>>>>>>", "restartLive," + deviceInfo);
        if (null != deviceInfo && this.canRestartLive) {
            this.canRestartLive = false;
            String password = decryptPassword(deviceInfo.password);
            if (!isValidPassword(password)) {
                setLiveState(0, true);
                if (liveController != null) {
                    surfaceView.setVisibility(View.VISIBLE);
                    AppConfig.channelId = "1";
                    liveController.openCamera();
                }
            }
        }
    }

    /**
     * refreshButtonOnly goes straight to CameraPlayer.stop. If no player was ever created, nothing
     * happens, and canRestartLive is not reset either.
     */
    public void pauseLive(boolean refreshButtonOnly) {
        Log.d(">>>>>>>", "pauseLive," + deviceInfo);
        if (liveController != null) {
            this.canRestartLive = true;
            resetCountDown();
            liveController.stop(refreshButtonOnly);
        }
    }

    /**
     * Destroys the player but keeps the reference, and re-allows restartLive.
     */
    public void destroyLive() {
        if (liveController != null) {
            this.canRestartLive = true;
            liveController.destroy();
        }
    }

    /**
     * Clears deviceInfo and liveStatus before pausing, turning the tile into an empty slot while
     * keeping the CameraPlayer. In the cannot-add case the cover stays visible over the no-more
     * slot, whereas initViews hides it for an empty tile.
     */
    public void deleteDevice() {
        liveStatus = -1;
        deviceInfo = null;
        pauseLive(true);
        if (canAddMore) {
            addContainer.setVisibility(View.VISIBLE);
            noMoreDeviceView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        } else {
            addContainer.setVisibility(View.GONE);
            noMoreDeviceView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        }
        surfaceView.setVisibility(View.GONE);
        monitorDisconnectedView.setVisibility(View.GONE);
        statusContainer.setVisibility(View.GONE);
        mParent.requestFocus();

        Analytics.trackCustomEvent(mContext, "yj_multiview_del_click", null, null);
    }

    /**
     * Labels 0 as offline, 1 as online and -1 as connecting; any other value gets the unknown
     * label.
     */
    private String statusText(int status) {
        if (status == 0) {
            return "离线";
        } else if (status == 1) {
            return "在线";
        } else if (status == -1) {
            return "连接中";
        }
        return "未知状态";
    }

    /**
     * An inner class, so owner and MultiLiveView.this are the same instance; both are used below.
     */
    class ViewClickListener implements View.OnClickListener {
        MultiLiveView owner;

        public ViewClickListener(MultiLiveView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (R.id.open_single_btn == id) {
                openDevice(mContext);
            } else if (R.id.reconnect_btn == id) {
                setLiveState(0, true);
                if (owner.liveController != null) {
                    AppConfig.channelId = "1";
                    owner.liveController.openCamera();
                }

                Analytics.trackCustomEvent(mContext, "yj_multiview_reconnect_click", null, null);
            } else if (R.id.delete_btn == id) {
                if (null != actionListener) {
                    actionListener.onDeleteDevice(deviceInfo.deviceCode, MultiLiveView.this);
                }
                hideHelper();
            } else if (R.id.add_device == id) {
                Log.d(">>>>>>", "onClick, add_device");
                handleAddClick();
            }
        }
    }

    /**
     * Playback runs in two steps: a successful connect starts real play with argument 1, and only
     * a successful onPlayStart reaches state 1. A failure at either step goes to state 2.
     */
    class LivePlayCallback implements CameraPlayer.PlayCallback {
        MultiLiveView owner;

        public LivePlayCallback(MultiLiveView owner) {
            this.owner = owner;
        }

        @Override
        public void onConnectResult(boolean success, String message) {
            Log.d(">>>>>>", "openCameraCallback, " + deviceInfo.deviceCode + "," + success + ", " + message);
            if (success) {
                owner.liveController.startRealPlay(1);
            } else {
                owner.setLiveState(2, false);
            }
        }

        @Override
        public void onPlayStart(boolean success, String message) {
            Log.d(">>>>>>", "startPlayCallback, " + deviceInfo.deviceCode + "," + success + ", " + message);
            if (success) {
                owner.setLiveState(1, false);
            } else {
                owner.setLiveState(2, false);
            }
        }

        @Override
        public void onSnapshotResult(boolean success, String message) {

        }

        @Override
        public void onRecordResult(boolean success, String message) {

        }

        @Override
        public void onInfo(String message) {

        }

        /**
         * Only messages containing the server-error, failure or disconnect phrases are handled;
         * all others are ignored. With a device, the player stops and the tile enters state 2 and
         * the retry countdown. After deleteDevice, only a running countdown is cancelled.
         */
        @Override
        public void onError(String errMsg) {
            Log.d(">>>>>>", "errMsg, " + errMsg + " deviceCode: " +
                    (null != deviceInfo ? deviceInfo.deviceCode : null));
            if (errMsg.contains("服务器错误") || errMsg.contains("失败")
                    || errMsg.contains("断开")) {
                if (null != deviceInfo) {
                    Log.e("LiveView", "连接失败----->");
                    owner.liveController.stop(true);
                    owner.setLiveState(2, false);
                    showErrorState();
                } else {
                    resetCountDown();
                }
            }
        }
    }

    /**
     * Hides both views first; the result of tryStartCountDown then picks what appears. 1002 shows
     * the running countdown, 1000 shows the network message and 1001 shows the connect-failure
     * message. Any other result leaves both hidden.
     */
    public void showErrorState() {
        errorText.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);
        int state = countDownView.tryStartCountDown(mContext);
        Log.d("wangchl", "result is " + state);
        switch (state) {
            case 1002:
                errorText.setVisibility(View.GONE);
                countDownView.setVisibility(View.VISIBLE);
                break;
            case 1000:
                errorText.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
                errorText.setText(R.string.yj_multi_network);
                break;
            case 1001:
                errorText.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
                errorText.setText(R.string.yj_multi_connect_failure);
                break;
        }

    }

    /**
     * Does nothing while the countdown is idle. Otherwise it resets the countdown and hides it
     * along with the error text.
     */
    public void resetCountDown() {
        if (!countDownView.idle) {
            countDownView.reset();
            countDownView.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
        }
    }
}
