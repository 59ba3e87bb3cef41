/*
 * Shows a live camera stream full screen and lets the remote's arrow keys pan and tilt the camera.
 * Devices whose isNewFwver is "1" play through a PlayerMonitor inside unitContainer, once a media
 * URL is loaded at the chosen definition. Other devices play through a CameraPlayer that draws on
 * the TextureView and reports back through the PlayCallback methods. Both paths feed
 * setDisplayState, which swaps the loading dialog, the disconnected view and the direction
 * overlay, while showError and resetErrorState drive the retry countdown. onResume starts playback
 * and onPause stops it, and the chosen definition is saved per device on destroy and read back on
 * create.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.monitor.IjkPlayerMonitor;
import com.cn21.yj.app.monitor.PlayerMonitor;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceCodeUtils;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.app.util.PrefsUtils;
import com.cn21.yj.camera.CallBack;
import com.cn21.yj.camera.CallbackResult;
import com.cn21.yj.camera.CameraPlayer;
import com.cn21.yj.camera.DeviceStatusManager;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.camera.MediaUrlLoader;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.KeyValue;
import com.cn21.yj.model.MediaUrl;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.widget.LoadingDialog;
import com.cn21.yj.widget.SingleCountDownView;
import com.cn21.yj.widget.SpeedMenuDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 直播
 */
public class YJStubActivity11 extends BaseActivity implements View.OnClickListener,
        CameraPlayer.PlayCallback
{
	/**
	 * Opens this screen for one device and also starts YJStubService with action 1. openType is
	 * read back in onCreate, and in onDestroy it decides whether the CameraPlayer is destroyed or
	 * only stopped.
	 */
	public static void start(final Context context, DeviceInfo curDevice, int openType)
	{
		Intent intent = new Intent(context, YJStubActivity11.class);
		intent.putExtra("deviceInfo", curDevice);
		intent.putExtra("openType", openType);
		context.startActivity(intent);
		Log.d("YJStubActivity11", "openactivity");

		Intent enableKeeperIntent = new Intent(context, YJStubService.class);
		enableKeeperIntent.putExtra("action", 1);
		context.startService(enableKeeperIntent);
	}

	DeviceInfo deviceInfo;
	SpeedMenuDialog menuDialog;
	View directionLayout;
	private ImageView controlUp, controlDown, controlLeft, controlRight;

	private View disconnectedView;
	private Button reconnectButton;
	SingleCountDownView countDownView;
	private TextView errorText;

	private RelativeLayout unitContainer;

	/**
	 * Created only for devices that are not new firmware, so it stays null otherwise.
	 */
	private CameraPlayer livePlayer;
	private FeatureSetQuery featureLoader;
	private DeviceStatusManager remoteControl;
	private MediaUrlLoader mediaLoader;
	/**
	 * Created only for new-firmware devices, in initUnitPlayer.
	 */
	private PlayerMonitor unitPlayer;
	
	private LoadingDialog loadingDialog;

	private TextureView mTextureView;

	/**
	 * True when DeviceCodeUtils maps the device code to type 12. For old firmware this flag alone
	 * decides whether the pan/tilt controls apply.
	 */
	boolean isSpecialType = false;
	/**
	 * Set when the centre key opens the quality menu and cleared in onBackPressed. While it is
	 * set, up, down and right presses go to the menu instead of moving the camera.
	 */
	boolean menuShowing = false;

	int displayState = -1;// 0 加载中，1 播放中，2 连接断开

	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Becomes 1 in initPlayers when the IPTV function list contains "3013", and stays 0 otherwise.
	 */
	private int functionMode = 0;
	private int openType = 2;
	boolean paused = false;
	/**
	 * Holds 2 once the unit player is bound to the device, and -1 after it is stopped and its
	 * media URL is dropped.
	 */
	int unitPlayerState = -1;
	Context mContext;
	/**
	 * Start time of the current open or URL load. playUnitMedia compares against it to expire a
	 * cached media URL, so a value of 0 or an old stamp forces a reload.
	 */
	long mStartTime;
	/**
	 * Holds "0" or "1". The quality menu listeners switch it, it is passed to loadMediaUrl and
	 * parsed in onConnectResult, and it is stored per device under deviceCode plus
	 * "yj_monitor_definition".
	 */
	String definition = "1";

	/**
	 * Reconnect button handler. It retries playback only when the network is up, and clears the
	 * error views either way.
	 */
	private View.OnClickListener reconnectClickListener = new BindButtonClickListener();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_monitor);
		mContext = this;
		paused = false;
		// deviceInfo must be present in the intent. It is dereferenced right away, so a missing
		// extra throws a NullPointerException here.
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
		openType = getIntent().getIntExtra("openType", 2);
		isSpecialType = DeviceCodeUtils.getTypeByDeviceCode(deviceInfo.deviceCode) == 12;
		// Restores the definition saved in onDestroy for this device. A null or empty value falls
		// back to "1".
		definition = PrefsUtils.getString(mContext, deviceInfo.deviceCode + "yj_monitor_definition");
		if(TextUtils.isEmpty(definition)){
			definition = "1";
		}
		// Posts a pause request on the default EventBus under the CloudMusicListFragment tag
		// before the video starts.
		EventBus.getDefault().post("setMusicPAUSE", "CloudMusicListFragment");
		// The views must exist before initPlayers, which shows or hides mTextureView and
		// unitContainer and configures countDownView.
		initViews();

		initPlayers();
	}

	private void initViews() {
		mTextureView = (TextureView) findViewById(R.id.surface_view);
		unitContainer = (RelativeLayout) findViewById(R.id.unit_container);
		directionLayout = findViewById(R.id.direction_control_layout);
		controlUp = (ImageView) findViewById(R.id.control_up);
		controlDown = (ImageView) findViewById(R.id.control_down);
		controlLeft = (ImageView) findViewById(R.id.control_left);
		controlRight = (ImageView) findViewById(R.id.control_right);

		disconnectedView = findViewById(R.id.monitor_disconected);
		reconnectButton = (Button) findViewById(R.id.reconnect_btn);
		reconnectButton.setOnClickListener(reconnectClickListener);
		// Enters the loading state now. disconnectedView and directionLayout are looked up above
		// because setDisplayState touches them.
		setDisplayState(0);
		countDownView = (SingleCountDownView) findViewById(R.id.monitor_single_count_down);
		countDownView.setVisibility(View.GONE);
		errorText = (TextView) findViewById(R.id.single_error);
		errorText.setVisibility(View.GONE);
		menuShowing = false;
		// Builds seven menus, configures and shows each one, and keeps all of them in menuDialogs.
		// menuDialog ends up as the last one, and that is the one the key handlers drive.
		for (int i = 0; i < 7; i++) {
			SpeedMenuDialog menu = new SpeedMenuDialog(mContext);
			if(menuDialogs == null){
				menuDialogs = new ArrayList<>();
			}
			menuDialogs.add(menu);
			showMenuDialog(menu);
			menuDialog = menu;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Sets up the two quality rows, standard first and high second, and turns off the double and
	 * fourfold rows. It routes the dialog's keys to a KeyDispatchListener2 and then shows the
	 * dialog. setCancelable(false) stops the dialog's own back handling from dismissing it.
	 */
	private void showMenuDialog(SpeedMenuDialog menuDialog) {
		menuDialog.setHalfSpeedOption(true, new ToggleSdClickListener(this), getResources()
				.getString(R.string.yj_monitor_menuview_standard));
		menuDialog.setNormalSpeedOption(true, new com.cn21.yj.activity.ToggleHdClickListener(this),
				getResources().getString(R.string.yj_monitor_menuview_high));
		menuDialog.setOnKeyListener(new com.cn21.yj.activity.KeyDispatchListener2(this));
		menuDialog.setDoubleSpeedOption(false, new com.cn21.yj.activity.NoOpClickListener(this), "");
		menuDialog.setFourfoldSpeedOption(false, new com.cn21.yj.activity.NoOpClickListener2(this), "");
		menuDialog.setCancelable(false);
		menuDialog.show();
	}

	private List<SpeedMenuDialog> menuDialogs = new ArrayList<>();

	/**
	 * Dismisses every menu that is still showing. It is called from onDestroy so the dialogs are
	 * closed before the activity goes away.
	 */
	private void dismissMenuDialogs() {
		if (menuDialogs != null && menuDialogs.size() > 0) {
			for (int i = 0; i < menuDialogs.size(); i++) {
				if (menuDialogs.get(i) != null && menuDialogs.get(i).isShowing()) {
					menuDialogs.get(i).dismiss();
				}
			}
		}
	}

	private void initPlayers() {
		if (AppConfig.iptvFunction != null && AppConfig.iptvFunction.functionIds.contains("3013")) {
			functionMode = 1;
		}
		featureLoader = new FeatureSetQuery(mContext);
		remoteControl = new DeviceStatusManager(mContext);

		mediaLoader = new MediaUrlLoader(mContext);
		// The callback must exist before initUnitPlayer hands it to the player constructor.
		unitPlayerCallback = new UnitCallback();
		// New firmware plays through the PlayerMonitor in unitContainer and hides the TextureView.
		// Older firmware renders through CameraPlayer onto the TextureView and reports through
		// this activity's PlayCallback methods.
		if (isNewFirmware()) {
			initUnitPlayer();
			fetchCameraType();
			mTextureView.setVisibility(View.GONE);
			unitContainer.setVisibility(View.VISIBLE);
		} else
		{
			livePlayer = new CameraPlayer(deviceInfo, mTextureView, false);
			livePlayer.setCallback(this);
		}
		countDownView.withText("    ").withTextColor("#34BA7E").withPrefix("将在").withResendSuffix("s后重新连接");
		countDownView.setSingleCountDownEndListener(new com.cn21.yj.activity.BindButtonClickListener(this));
	}

	private PlayerMonitor.PlayerCallback unitPlayerCallback;

	/**
	 * Auto play is off, so the player waits until playUnitMedia calls playIfReady with a loaded
	 * URL. Nothing is created when deviceInfo is null.
	 */
	final void initUnitPlayer() {
		if (deviceInfo != null) {
			unitPlayer = new IjkPlayerMonitor(mContext, unitContainer,
					unitPlayerCallback);
			unitPlayer.setAutoPlay(false);
			unitPlayer.bindDevice(deviceInfo);
			unitPlayerState = 2;
		}
	}

	/**
	 * State 0 shows the loading dialog and hides the other overlays. State 1 hides both, and shows
	 * the direction pad only for a pan/tilt camera: new firmware with unitCameraType "1", or old
	 * firmware of the special type. State 2 shows the disconnected view, focuses the reconnect
	 * button and logs an analytics event. Any other value only records the state.
	 */
	final void setDisplayState(int state) {
		displayState = state;

		switch (state) {
		case 0: {
			showLoading();
			disconnectedView.setVisibility(View.GONE);
			directionLayout.setVisibility(View.GONE);
			break;
		}
		case 1: {
			dismissLoading();
			disconnectedView.setVisibility(View.GONE);

			if ((isNewFirmware() && "1".equals(deviceInfo.unitCameraType))
					|| (!isNewFirmware() && isSpecialType)) {
				directionLayout.setVisibility(View.VISIBLE);
			}

			break;
		}
		case 2: {
			dismissLoading();
			disconnectedView.setVisibility(View.VISIBLE);
			directionLayout.setVisibility(View.GONE);
			reconnectButton.requestFocus();
			Analytics.trackCustomEvent(mContext, "yj_livevideo_offline_show", null, null);
			break;
		}
		default:
			break;
		}
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext);
		}
		loadingDialog.setMessage(getString(R.string.yj_monitor_loading));
		loadingDialog.show();
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		Log.i(">>>>>>>", "onResume");
		// playMode 0 means the first resume for a device fetches its feature set before anything
		// plays.
		startPlayback(0);
	}

	/**
	 * The first call for a device has no extraParams entry, so it fetches the feature set instead
	 * of playing. DeviceAbilityCallback2 then marks the device and calls back here, and that second
	 * pass plays. playMode 1 skips the fetch.
	 */
	final void startPlayback(final int playMode) {
		if (AppConfig.extraParams.get(deviceInfo.deviceCode) == null
				&& playMode != 1) {
			fetchFeatureSet();
		} else {
			// Uses the cached feature set. If the cache lacks this device, the whole cache is
			// reloaded from DeviceHelper.getAbility before a second lookup, which can still give
			// null.
			deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
			if(deviceInfo.featureSet == null){
				AppConfig.featureSets = DeviceHelper.getAbility(mContext);
				deviceInfo.featureSet = AppConfig.featureSets.get(deviceInfo.deviceCode);
			}
			setDisplayState(0);
			if (!isNewFirmware()) {
				if (livePlayer != null) {
					// The old-firmware path reports the start, stamps mStartTime and resets the
					// channel id before openCamera. onConnectResult and onPlayStart continue from
					// there.
					ApiReporter.startLiveAction(deviceInfo.deviceCode, 2, "", deviceInfo.deviceStatus == 1);
					mStartTime = System.currentTimeMillis();
					AppConfig.channelId = "0";
					livePlayer.openCamera();
				}
			} else {
				playUnitMedia();
			}
		}
	}

	/**
	 * A cached URL is reused only while it is under four minutes old, that is 4 * 60 * 1000 =
	 * 240000 ms since mStartTime. For example, a URL loaded five minutes ago gives 300000 >
	 * 240000, so its url is blanked and loadMedia fetches a new one. Nothing happens when
	 * deviceInfo is null, and a valid URL is not played when unitPlayer is null.
	 */
	private void playUnitMedia() {
		if (deviceInfo != null) {
			if (deviceInfo.mediaUrl != null) {
				if(System.currentTimeMillis() - mStartTime > 4 * 60 * 1000){
					deviceInfo.mediaUrl.url = "";
				}
				if (!TextUtils.isEmpty(deviceInfo.mediaUrl.url)) {
					if (unitPlayer != null) {
						ApiReporter.startLiveAction(deviceInfo.deviceCode, 0, "", deviceInfo.deviceStatus == 1);
						unitContainer.setVisibility(View.VISIBLE);
						unitPlayer.playIfReady();
					}
				} else {
					loadMedia();
				}
			} else {
				loadMedia();
			}
		}
	}

	private void loadMedia() {
		if (deviceInfo != null) {
			Log.d(">>>>>", "loadmedia " + definition);
			// Requests a media URL for the device at the current definition. The answer comes back
			// through an AreaClickListener built on this activity.
			mediaLoader.loadMediaUrl(deviceInfo.deviceCode, definition,
					new com.cn21.yj.activity.AreaClickListener(this), false, 0);
		}
	}

	private void fetchFeatureSet() {
		// These three keys are the ones the feature callback reads.
		List<String> features = new ArrayList<String>();
		features.add("h265Support");
		features.add("mainStreamCode");
		features.add("subStreamCode");
		featureLoader.queryFeatures(deviceInfo.deviceCode, features, new DeviceAbilityCallback2(this));
	}

	/**
	 * Stops playback when the screen leaves the foreground. For new firmware, stopPlayback also
	 * drops the media URL, so onResume loads a fresh one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		Log.i(">>>>>>>", "onPause");
		stopPlayback();
		if (!isNewFirmware() && livePlayer != null)
		{
			livePlayer.stop(true);
		} else if (unitPlayer != null)
		{
			unitPlayer.stopPlay();
		}
	}

	/**
	 * Closes the menus and error views and saves the definition for the next visit. It then
	 * releases the player: openType 1 destroys the CameraPlayer, any other value only stops it,
	 * and new firmware releases the unit player. Real-time video logging is switched off before
	 * the superclass call.
	 */
	@Override
	protected void onDestroy() {
		dismissMenuDialogs();
		resetErrorState();
		paused = true;
		PrefsUtils.putString(mContext, deviceInfo.deviceCode + "yj_monitor_definition", definition);
		countDownView.release();
		if (!isNewFirmware() && livePlayer != null)
		{
			if(1 == openType)
				livePlayer.destroy();
			else
				livePlayer.stop(true);
		} else
		{
			Log.i(">>>>>>>", "onDestroy  destroyUnitLive");
			if (unitPlayer != null)
			{
				unitPlayer.releasePlayer();
			}
		}
		AppConfig.realTimeVideoLogEnabled = false;
		Logger.d("realTimeVideo", "已关闭实时视频日志监控, " + AppConfig.realTimeVideoLogEnabled);
		super.onDestroy();
	}

	/**
	 * Clearing mediaUrl and unitPlayerState forces playUnitMedia to load a new URL on the next
	 * start.
	 */
	final void stopPlayback() {
		if (!isNewFirmware() && livePlayer != null)
		{
			livePlayer.stop(true);
		} else if (unitPlayer != null)
		{
			unitPlayer.stopPlay();
			deviceInfo.mediaUrl = null;
			unitPlayerState = -1;
		}
	}

	@Override
	public void onConnectResult(boolean login, String msg)
	{
		if(deviceInfo != null)
		{
			Log.d(">>>>>>", "openCameraCallback," + login + "," + msg);
			// The reported openMode starts as 1 when the IPTV function list contains "1013", and
			// as 2 otherwise. After a successful login it follows the definition instead: "0"
			// gives 2 and "1" gives 1.
			int openMode = 0;
			if (AppConfig.iptvFunction != null
					&& AppConfig.iptvFunction.functionIds.contains("1013")) {
				openMode = 1;
			} else {
				openMode = 2;
			}
			if (login) {
				// definition must be a decimal string here, because Integer.valueOf throws on
				// anything else. The parsed value is also passed to startRealPlay.
				int fluencyValue = Integer.valueOf(definition);
				if(fluencyValue == 0){
					openMode = 2;
				} else if(fluencyValue == 1){
					openMode = 1;
				}
				livePlayer.startRealPlay(fluencyValue);
				ApiReporter.finishLiveActionWithTime(deviceInfo.deviceCode, 2, "", 1, 0, openMode, System.currentTimeMillis());
			} else {
				// A login failure reports code 300004, switches to the disconnected view, stops
				// the player and starts the retry flow.
				ApiReporter.finishLiveAction(deviceInfo.deviceCode, 2, "", 0, -1, openMode, 300004);
				setDisplayState(2);
				livePlayer.stop(true);
				showError();
			}
		}
	}

	@Override
	public void onPlayStart(boolean result, String msg)
	{
		if (deviceInfo != null) {
			int resultCode = -1;
			Log.d(">>>>>>", "startPlayCallback,"+ result + "," + msg);
			// Success reports 300000, clears the error views, zeroes mStartTime, starts audio and
			// enters the playing state. Failure reports 300001 and goes to the disconnected view
			// with the retry flow.
			if (result) {
				resultCode = 300000;
				resetErrorState();
				long currentTime = System.currentTimeMillis();
				long costTime = currentTime - mStartTime;
				mStartTime = 0;
				livePlayer.startAudio();
				setDisplayState(1);
			} else {
				resultCode = 300001;
				setDisplayState(2);
				livePlayer.stop(true);
				showError();
			}
			ApiReporter.endLiveAction(deviceInfo.deviceCode, 2, "", resultCode);
		}
	}

	@Override
	public void onSnapshotResult(boolean result, String msg)
	{
	}

	@Override
	public void onRecordResult(boolean result, String msg)
	{
	}

	/**
	 * Forwards PlayerMonitor events. A finished play starts the retry flow, hideLoading clears the
	 * error views, and a state change goes straight to setDisplayState, so only states 0, 1 and 2
	 * change the overlays. Errors are ignored.
	 */
	class UnitCallback implements PlayerMonitor.PlayerCallback
	{
		@Override
		public void onPlayFinished() {
			showError();
		}

		@Override
		public void hideLoading() {
			resetErrorState();
		}

		@Override
		public void onStateChanged(int state, boolean isTer) {
			setDisplayState(state);
		}

		@Override
		public void onError(int errorCode) {
		}
	}

	/**
	 * Acts only while the countdown is idle, so repeated failures do not restart it.
	 * tryStartCountDown decides what is shown: 1000 shows the network message, 1001 the connection
	 * failure message and 1002 the countdown. Any other result leaves both hidden.
	 */
	public void showError(){
		if(countDownView.idle){
			errorText.setVisibility(View.GONE);
			countDownView.setVisibility(View.GONE);
			int result = countDownView.tryStartCountDown(mContext);
			Log.d("devuser", "result is " + result);
			switch (result) {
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
			case 1002:
				errorText.setVisibility(View.GONE);
				countDownView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called on every key event and after a successful play, so any key press resets the countdown
	 * and hides the error views.
	 */
	final void resetErrorState() {
		countDownView.reset();
		countDownView.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
	}

	/**
	 * New firmware means isNewFwver is exactly "1". A null deviceInfo counts as old firmware.
	 */
	final boolean isNewFirmware() {
		return deviceInfo != null && "1".equals(deviceInfo.isNewFwver);
	}

	/**
	 * Returns true, consuming the key, unless the key is handed to the superclass. While playing
	 * (displayState 1), arrow presses move a pan/tilt camera. Old firmware uses
	 * CameraPlayer.ptzMove with 0 to 3 for up, down, left and right, and new firmware uses
	 * sendPtzControl with "1" to "4". Each press also swaps in the pressed arrow image.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		resetErrorState();
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (displayState == 1) {
					// Pan/tilt applies to new firmware with unitCameraType "1", or to old firmware
					// of the special type while CameraPlayer is really playing. Otherwise the key
					// goes to the superclass.
					if ((isNewFirmware() && "1".equals(deviceInfo.unitCameraType))
							|| (!isNewFirmware() && isSpecialType && livePlayer != null && livePlayer
							.isRealPlaying()))
					{
						if (menuShowing) {
							// ================选清晰度时,上下控制菜单===================
							result = super.dispatchKeyEvent(event);
						} else {
							controlUp.setImageResource(R.drawable.yj_monitor_control_up_pressed);
							if (!isNewFirmware() && livePlayer != null)
								livePlayer.ptzMove(0);
							else
								remoteControl.sendPtzControl(deviceInfo.deviceCode,
										"1");

							Analytics.trackCustomEvent(mContext, "yj_livevideo_control_click", null, null);
						}

					} else {
						result = super.dispatchKeyEvent(event);
					}
				} else {
					result = super.dispatchKeyEvent(event);
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (displayState == 1) {
					if ((isNewFirmware() && "1".equals(deviceInfo.unitCameraType))
							|| (!isNewFirmware() && isSpecialType && livePlayer != null && livePlayer
							.isRealPlaying()))
					{
						// ================选清晰度时,上下控制菜单===================
						if (menuShowing) {
							result = super.dispatchKeyEvent(event);
						} else {
							controlDown.setImageResource(R.drawable.yj_monitor_control_down_pressed);
							if (!isNewFirmware() && livePlayer != null)
								livePlayer.ptzMove(1);
							else
								remoteControl.sendPtzControl(deviceInfo.deviceCode,
										"2");
							Analytics.trackCustomEvent(mContext, "yj_livevideo_control_click", null, null);
						}

					} else {
						result = super.dispatchKeyEvent(event);
					}
				} else {
					result = super.dispatchKeyEvent(event);
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (displayState == 1) {
					if ((isNewFirmware() && "1".equals(deviceInfo.unitCameraType))
							|| (!isNewFirmware() && isSpecialType && livePlayer != null && livePlayer
							.isRealPlaying()))
					{
						controlLeft.setImageResource(R.drawable.yj_monitor_control_left_pressed);
						if (!isNewFirmware() && livePlayer != null)
							livePlayer.ptzMove(2);
						else
							remoteControl.sendPtzControl(deviceInfo.deviceCode,
									"3");
						Analytics.trackCustomEvent(mContext, "yj_livevideo_control_click", null, null);

					} else {
						result = super.dispatchKeyEvent(event);
					}
				} else {
					result = super.dispatchKeyEvent(event);
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (displayState == 1) {
					if ((isNewFirmware() && "1".equals(deviceInfo.unitCameraType))
							|| (!isNewFirmware() && isSpecialType && livePlayer != null && livePlayer
							.isRealPlaying()))
					{
						// ================选清晰度时,左右控制菜单===================
						if (menuShowing) {
							result = super.dispatchKeyEvent(event);
						} else {
							controlRight.setImageResource(R.drawable.yj_monitor_control_right_pressed);
							if (!isNewFirmware() && livePlayer != null)
								livePlayer.ptzMove(3);
							else
								remoteControl.sendPtzControl(deviceInfo.deviceCode,
										"4");
							Analytics.trackCustomEvent(mContext, "yj_livevideo_control_click", null, null);

						}

					} else {
						result = super.dispatchKeyEvent(event);
					}

				} else {
					result = super.dispatchKeyEvent(event);
				}
				break;
			}
			// Centre or enter while playing opens the quality menu and preselects an item from
			// definition: "1" selects item 0 and anything else selects item 1. If the menu is
			// already showing, the key goes to the superclass instead.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: {
				if (displayState == 1) {
					if (menuDialog != null && menuDialog.isMenuShowing()) {
						result = super.dispatchKeyEvent(event);
					} else {
						directionLayout.setVisibility(View.GONE);
						menuShowing = true;
						if(menuDialog == null){
							showMenuDialog(menuDialog);
						}
						if("1".equals(definition)) {
							menuDialog.selectItem(0);
						}
						else{
							menuDialog.selectItem(1);
						}
					}
				} else {
					result = super.dispatchKeyEvent(event);
				}
				break;
			}
			default:
				result = super.dispatchKeyEvent(event);
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// On key release an open menu takes the key. Otherwise an arrow release restores the
			// normal arrow image and stops the motion with ptzStop or control code "0".
			if (menuDialog != null && menuDialog.isMenuShowing()) {
				result = super.dispatchKeyEvent(event);
			} else {
				if ((isNewFirmware() && "1".equals(deviceInfo.unitCameraType))
						|| (!isNewFirmware() && isSpecialType && livePlayer != null && livePlayer
						.isRealPlaying()))
				{
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						controlUp.setImageResource(R.drawable.yj_monitor_control_up_normol);
						if (!isNewFirmware() && livePlayer != null)
							livePlayer.ptzStop();
						else
							remoteControl.sendPtzControl(deviceInfo.deviceCode,
									"0");
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						controlDown.setImageResource(R.drawable.yj_monitor_control_down_normol);
						if (!isNewFirmware() && livePlayer != null)
							livePlayer.ptzStop();
						else
							remoteControl.sendPtzControl(deviceInfo.deviceCode,
									"0");
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						controlRight.setImageResource(R.drawable.yj_monitor_control_right_normol);
						if (!isNewFirmware() && livePlayer != null)
							livePlayer.ptzStop();
						else
							remoteControl.sendPtzControl(deviceInfo.deviceCode,
									"0");
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						controlLeft.setImageResource(R.drawable.yj_monitor_control_left_normol);
						if (!isNewFirmware() && livePlayer != null)
							livePlayer.ptzStop();
						else
							remoteControl.sendPtzControl(deviceInfo.deviceCode,
									"0");
						break;
					default:
						result = super.dispatchKeyEvent(event);
						break;
					}
				} else {
					result = super.dispatchKeyEvent(event);
				}

			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Back first closes an open quality menu and restores the direction pad for a pan/tilt camera.
	 * Only when no menu is open does it leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if (menuDialog != null && menuDialog.isMenuShowing()) {
			menuDialog.hideMenu();
			if ((!isNewFirmware() && isSpecialType && displayState == 1)
					|| (isNewFirmware() && "1".equals(deviceInfo.unitCameraType))) {
				directionLayout.setVisibility(View.VISIBLE);
			} else {
				directionLayout.setVisibility(View.GONE);
			}
			menuShowing = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Queries pan/tilt ability only while unitCameraType is still null, and creates remoteControl
	 * first if needed.
	 */
	private void fetchCameraType() {
		if (deviceInfo.unitCameraType == null) {
			if (remoteControl == null) {
				remoteControl = new DeviceStatusManager(mContext);
			}
			remoteControl.queryPtzAbility(deviceInfo,
					new com.cn21.yj.activity.CameraTypeCallback2(this));
		}
	}

	/**
	 * Switching to standard sets definition to "0" and relabels the rows in every menu. It closes
	 * the menu through onBackPressed, then stops the unit player and clears the media URL so
	 * loadMedia fetches a stream at the new definition. Picking the current definition, or a null
	 * one, does nothing.
	 */
	final class StandardQualityClickListener implements
			SpeedMenuDialog.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(View v) {
			if (TextUtils.equals("0", definition) || definition == null)
				return;
			definition = "0";
			if (mediaLoader != null)
				mediaLoader.cancelNotifyLoadSuccess();
			for(int i = 0; i< menuDialogs.size(); i++){
				menuDialogs.get(i).tvNormalSpeed.setText(R.string.yj_monitor_menuview_high);
				menuDialogs.get(i).tvHalfSpeed.setText(R.string.yj_monitor_menuview_standard_tip);
			}
			unitContainer.setVisibility(View.GONE);
			onBackPressed();
			unitPlayer.stopPlay();
			deviceInfo.mediaUrl = null;
			unitPlayerState = -1;
			loadMedia();
			Analytics.trackCustomEvent(mContext, "yj_livevideo_4g_menu_item1_click", null, null);
		}
	}

	/**
	 * Mirrors the standard listener for definition "1", with the tip label moved to the high row.
	 */
	final class ToggleHdClickListener implements
			SpeedMenuDialog.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(View v) {
			if (TextUtils.equals("1", definition))
				return;
			definition = "1";
			if (mediaLoader != null)
				mediaLoader.cancelNotifyLoadSuccess();
			for(int i = 0; i< menuDialogs.size(); i++){
				menuDialogs.get(i).tvNormalSpeed.setText(R.string.yj_monitor_menuview_high_tip);
				menuDialogs.get(i).tvHalfSpeed.setText(R.string.yj_monitor_menuview_standard);
			}
			unitContainer.setVisibility(View.GONE);
			onBackPressed();
			unitPlayer.stopPlay();
			deviceInfo.mediaUrl = null;
			unitPlayerState = -1;
			loadMedia();
			Analytics.trackCustomEvent(mContext, "yj_livevideo_4g_menu_item2_click", null, null);
		}

	}

	final class NoOpClickListener implements
			SpeedMenuDialog.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(View v) {

		}

	}

	final class NoOpClickListener2 implements
			SpeedMenuDialog.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(View v) {

		}

	}

	/**
	 * Handles a media URL answer. Cancelled answers are dropped. A successful answer with a
	 * non-empty url is cloned into deviceInfo, stamps mStartTime for the four-minute reuse check
	 * and plays. Anything else starts the retry flow.
	 */
	final class AreaClickListener implements CallBack<MediaUrl> {

		@Override
		public void callback(CallbackResult<MediaUrl> result, boolean cancel) {
			if(!cancel){
				if (deviceInfo != null) {
					Log.d(">>>>>>", "livePlayCallback,"+deviceInfo.deviceCode+","+result);
					if (result.isSuccess()) {
						if (result.getData() != null
								&& !TextUtils.isEmpty(result.getData().url)) {
							deviceInfo.mediaUrl = (MediaUrl) result.getData().clone();
							mStartTime = System.currentTimeMillis();
							playUnitMedia();
						} else {
							showError();

						}
					} else {
						showError();
					}
				}
			}

		}
	}

	final class CameraTypeCallback2 implements CallBack<String> {

		@Override
		public void callback(CallbackResult<String> result, boolean cancel) {

		}
	}

	/**
	 * Applies the feature values: h265Support is true only for "1", the two stream codes are
	 * parsed with Integer.valueOf, and other keys are ignored. The result is cached in
	 * AppConfig.featureSets and the device is marked in extraParams, so the startPlayback(0) that
	 * follows plays instead of fetching again. A failed query starts the retry flow when the
	 * network is up and shows the network message otherwise.
	 */
	class BindClickListener implements CallBack<List<KeyValue>> {
		public void callback(CallbackResult<List<KeyValue>> result, boolean cancel) {

			if (!cancel && deviceInfo != null) {
				if (result.isSuccess()) {
					List<KeyValue> results = result.getData();
					if (results != null) {
						Logger.d("livePlay", "FeatureSetCallback:" + results);
						for (KeyValue keyValue : results) {
							Logger.d("livePlay",
									"FeatureSetCallback:"+keyValue.key + "/" + keyValue.value);
							if ("h265Support".equals(keyValue.key))
							{
								deviceInfo.featureSet
										.setH265Support("1".equals(keyValue.value));
							} else if ("mainStreamCode".equals(keyValue.key))
							{
								deviceInfo.featureSet.setMainStreamCode(Integer
										.valueOf(keyValue.value));
							} else if ("subStreamCode".equals(keyValue.key))
							{
								deviceInfo.featureSet.setSubStreamCode(Integer
										.valueOf(keyValue.value));
							}
						}
						AppConfig.featureSets.put(deviceInfo.deviceCode, deviceInfo.featureSet);
						AppConfig.extraParams.put(deviceInfo.deviceCode, "1");
						startPlayback(0);
					}
				} else {
					if(Analytics.isNetworkAvailable(mContext)){
						showError();
					} else{
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(R.string.yj_multi_network);
					}
				}
			}
		}
	}

	/**
	 * Drives the menu from inside the dialog: up and down move the selection, and enter and centre
	 * choose it. Every non-press event is consumed, while a press of any other key returns false
	 * so the dialog handles it itself.
	 */
	final class KeyDispatchListener2 implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean result = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (menuDialog != null)
							menuDialog.prevItem();
					}
					result = true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (menuDialog != null)
							menuDialog.nextItem();
					}
					result = true;
					break;
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (menuDialog != null)
							menuDialog.chooseSelected();
					}
					result = true;
					break;
				}
			} else {
				result = true;
			}
			return result;
		}

	}

	/**
	 * Acts only when msg contains one of the three listed substrings. It then stops the
	 * CameraPlayer, shows the disconnected view, and either starts the retry flow or, when
	 * offline, shows the network message. Other messages are ignored, and msg must not be null.
	 */
	@Override
	public void onError(String msg) {
		if(msg.contains("服务器错误") || msg.contains("失败") || msg.contains("断开")){
			Log.e("YJStubActivity11", "连接失败----->");
			livePlayer.stop(true);
			setDisplayState(2);
			if(Analytics.isNetworkAvailable(mContext)){
				showError();
				Log.d("devuser", "openCameraCallBack errorMsg");
			} else{
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(R.string.yj_multi_network);
			}
		}
	}

	@Override
	public void onInfo(String msg) {
	}

	class BindButtonClickListener implements View.OnClickListener
	{
		public void onClick(View v) {
			if(Analytics.isNetworkAvailable(mContext)){
				startPlayback(0);
			}
			resetErrorState();
		}
	}
}
