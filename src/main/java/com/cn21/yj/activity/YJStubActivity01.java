/*
 * Shows a device's option screen for the DeviceInfo passed in the "deviceInfo" extra, with tiles
 * for live and cloud video. The live tile's visibility and icon depend on the device platform, the
 * IPTV function ids and network state in AppConfig. Clicks route to other activities, or, for
 * platform 2, through VideoListLoader, whose onUrlReady callback may open the player. A
 * NetworkChangeGuide replaces the options when shown, and Back walks it back. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so the live icon can be
 * swapped between normal and warning while the screen exists.
 */
package com.cn21.yj.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.camera.VideoListLoader;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.IPTVFunction;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.videoplayer.VideoPlayerActivity;
import com.cn21.yj.widget.NetworkChangeGuide;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class YJStubActivity01 extends BaseActivity implements View.OnClickListener,
		VideoListLoader.VideoResultListener {

	/**
	 * Read from the intent in onCreate; initViews and every click handler dereference it, so the
	 * activity must be started with the extra set, as start does.
	 */
	private DeviceInfo deviceInfo;
	private RelativeLayout optionLayout;
	private View mainHeader;
	private ImageView liveOption;
	private ImageView cloudOption;
	private ImageView floatOption;
	private Button turningTestButton;
	private Button testButton;
	private Handler mHandler = new StubActivity01Handler(this);

	private LinearLayout guideLayout;
	private NetworkChangeGuide guideView;
	private NetworkChangeGuide.GuideListener guideListener;

	private VideoListLoader deviceOpener;

	private Context mContext;

	/**
	 * Counts DPAD_DOWN presses made while the live tile has focus; it is never reset in this
	 * class.
	 */
	int keyPressCount = 0;

	/**
	 * Shared entry point; the extra key must match the one onCreate reads.
	 */
	public static void start(Context context, DeviceInfo deviceInfo) {
		Intent monitorIntent = new Intent(context, YJStubActivity01.class);
		monitorIntent.putExtra("deviceInfo", deviceInfo);
		context.startActivity(monitorIntent);
	}


	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj_activity_option_select);

		mContext = this;

		Intent intent = getIntent();
		deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
		if (deviceInfo != null) {
			Log.d("?>?>?>", "YjActivity 01 " + deviceInfo.isNewFwver + " , " + deviceInfo.sdkVersion);
		}
		EventBus.getDefault().register(this);
		deviceOpener = new VideoListLoader(mContext);

		// Runs after deviceInfo and deviceOpener are set, because initViews reads
		// deviceInfo.platform.
		initViews();
	}

	private void initViews() {
		optionLayout = (RelativeLayout) this.findViewById(R.id.option_layout);
		liveOption = (ImageView) this.findViewById(R.id.option_live);
		cloudOption = (ImageView) this.findViewById(R.id.option_cloud);
		floatOption = (ImageView) this.findViewById(R.id.option_float);
		mainHeader = findViewById(R.id.main_header);

		guideLayout = (LinearLayout) findViewById(R.id.guide_layout);

		turningTestButton = (Button) findViewById(R.id.turning_test);
		turningTestButton.setOnClickListener(this);
		testButton = (Button) findViewById(R.id.test);
		testButton.setOnClickListener(this);
		testButton.setText("\u591a\u753b\u9762Fragment");

		FocusScaleListener focusScaleListener = new FocusScaleListener(this);
		liveOption.setOnFocusChangeListener(focusScaleListener);
		cloudOption.setOnFocusChangeListener(focusScaleListener);

		liveOption.setOnClickListener(this);
		cloudOption.setOnClickListener(this);
		// The first chain pairs each platform with a required function id, for example platform 2
		// with "1003"; any other pairing, or null functionIds, hides the tile.
		IPTVFunction iptvFunction = DeviceHelper.getFunction(this);
		if (iptvFunction.functionIds != null && 1 == deviceInfo.platform
				&& iptvFunction.functionIds.contains("1001")) {
			liveOption.setVisibility(View.VISIBLE);
		} else if (iptvFunction.functionIds != null && 2 == deviceInfo.platform
				&& iptvFunction.functionIds.contains("1003")) {
			liveOption.setVisibility(View.VISIBLE);
		} else if (iptvFunction.functionIds != null && deviceInfo.platform == 4
				   && iptvFunction.functionIds.contains("1006")) {
			liveOption.setVisibility(View.VISIBLE);
		} else {
			liveOption.setVisibility(View.GONE);
		}
		// Platform 3 never matches the chain above, so it stays hidden unless the function ids
		// contain both "1001" and "4001" and isNewFwver is "0".
		if (iptvFunction.functionIds != null && iptvFunction.functionIds.contains("1001")
				&& iptvFunction.functionIds.contains("4001") && deviceInfo.platform == 3
				&& "0".equals(deviceInfo.isNewFwver)) {
			liveOption.setVisibility(View.VISIBLE);
		}

		floatOption.setVisibility(View.GONE);

		// With auto report off and both last signal level and network type equal to 2, the tile
		// starts with the warning icon; onEventBus can later replace it.
		if (!AppConfig.autoReport && 2 == AppConfig.lastSignalLevel
				&& 2 == AppConfig.lastNetworkType) {
			liveOption.setImageResource(R.drawable.yj_option_live_warning_selector);
		}

		guideListener= new StubActivity01Callback(this);
		// guideView is always null here, so the guide is built once and showGuide's own null check
		// only matters if this block is skipped.
		if (guideView == null) {
			guideView = new NetworkChangeGuide(this, guideLayout);
			guideView.setListener(guideListener);
		}
	}


	@Override protected void onResume() {

		// Asks YJStubService for action 0 on every resume, before the base class resumes.
		Intent intent = new Intent(this, YJStubService.class);
		intent.putExtra("action", 0);
		this.startService(intent);

		super.onResume();
	}

	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.option_live) {
			Log.d(">>>>>>", "open monitor " + AppConfig.autoReport);
			// With auto report on, platform 2 loads family videos and other platforms open
			// YJStubActivity02 with mode 1. With it off, network type 2 shows the confirm dialog
			// first, otherwise YJStubActivity11 is used instead of YJStubActivity02.
			if (AppConfig.autoReport) {
				if (2 == deviceInfo.platform) {
					deviceOpener.loadFamilyVideos(this, deviceInfo.deviceCode);
				} else {
					YJStubActivity02.launch(mContext, deviceInfo, 1);
					Analytics.trackCustomEvent(mContext, "yj_device_livevideo_click", null, null);
				}
			} else {
				if (2 == AppConfig.lastNetworkType) {
					guideView.showConfirmDialog();
				} else {
					if (2 == deviceInfo.platform) {
						deviceOpener.loadFamilyVideos(this, deviceInfo.deviceCode);
					} else {
						YJStubActivity11.start(mContext, deviceInfo, 1);
						Analytics.trackCustomEvent(mContext, "yj_device_livevideo_click", null, null);
					}
				}
			}
		} else if (id == R.id.option_cloud) {
			CloudVideoActivity.start(mContext, deviceInfo.deviceCode,
					deviceInfo.cameraNickName, deviceInfo.cloudActiveStatus, deviceInfo.secretKey,
					deviceInfo.vector, deviceInfo.platform, deviceInfo.isNewFwver);
			Analytics.trackCustomEvent(mContext, "yj_device_cloudvideo_click", null, null);
		} else if (id == R.id.option_float) {
			YJStubActivity04.start(mContext, deviceInfo);
		} else if (id == R.id.turning_test) {
		}
	}


	// Pressing down six times on the live option turns on real-time video log monitoring.
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {

		View current = this.getCurrentFocus();
		if (liveOption == current && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
			if (keyPressCount == 0) {
				// The delayed message 2001 is posted only on the first counted press, two seconds
				// later, and is handled by StubActivity01Handler.
				mHandler.sendEmptyMessageDelayed(2001, 2000L);
			}
			keyPressCount++;
			// Only exact equality triggers, so the flag, log and toast happen once, on the sixth
			// press; a seventh press leaves keyPressCount at 7 without repeating them.
			if (6 == keyPressCount) {
				AppConfig.realTimeVideoLogEnabled = true;
				Logger.d("realTimeVideo", "\u5df2\u5f00\u542f\u5b9e\u65f6\u89c6\u9891\u65e5\u5fd7\u76d1\u63a7, " + AppConfig.realTimeVideoLogEnabled);
				Toast.makeText(this, "\u5df2\u5f00\u542f\u5b9e\u65f6\u89c6\u9891\u65e5\u5fd7\u76d1\u63a7", Toast.LENGTH_SHORT).show();
			}
		}
		// The key still reaches the base class, so focus moves normally.
		return super.onKeyDown(keyCode, event);
	}

	@Override public void onVideoGroups(List<List<CloudVideo>> videoGroups) { }

	@Override public void onSmartHomeError(int result) { }

	@Override public void onNetworkError() { }

	@Override public void onUrlReady(String id, String url, String format, String territoryCode) {
		// Only a null url opens the player, passing the file id and camera nickname with the
		// remaining arguments null; a non-null url is ignored here.
		if (url == null) {
			VideoPlayerActivity.launch(mContext, deviceInfo.deviceCode, id, deviceInfo.cameraNickName,
					null, null, null, null);
		}
	}

	@Override public void onUrlError(String fileId, int errorCode, String description) { }


	@Override protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// While the guide is visible, Back is handled by the guide; when goBack returns false the
		// options screen is restored instead of leaving the activity.
		if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
			if (!guideView.goBack()) {
				this.showOptions();
			}
		} else {
			super.onBackPressed();
		}
	}


	public void showGuide() {
		mainHeader.setVisibility(View.GONE);
		optionLayout.setVisibility(View.GONE);
		guideLayout.setVisibility(View.VISIBLE);

		if (guideView == null) {
			guideView = new NetworkChangeGuide(this, guideLayout);
			guideView.setListener(guideListener);
		}
		// Always restarts the guide at step 1.
		guideView.showStep(1);
	}

	public void showOptions() {
		mainHeader.setVisibility(View.VISIBLE);
		optionLayout.setVisibility(View.VISIBLE);
		guideLayout.setVisibility(View.GONE);
		// Puts focus back on the live tile, so key counting and focus scaling resume from there.
		liveOption.requestFocus();
	}

	final void openSettings(){
		Intent intent = new Intent();
		// Explicit component for the system Settings app; this activity then finishes, so
		// returning does not come back to it.
		ComponentName cm = new ComponentName("com.android.settings",
				"com.android.settings.Settings");
		intent.setComponent(cm);
		intent.setAction("android.intent.action.VIEW");
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Delivered on the main thread for the "check_network_tag" tag only; strings other than
	 * "normal" and "special" are ignored.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "check_network_tag")
	public void onEventBus(String msg) {

		if ("normal".equals(msg)) {

			liveOption.setImageResource(R.drawable.yj_option_live_selector);
			if (liveOption.isFocused()) {
				// Swapping the image drops any scale effect, so a focused tile is scaled back to
				// 1.2 and raised above its neighbours.
				liveOption.animate().scaleX(1.2f).scaleY(1.2f).start();
				liveOption.bringToFront();
			}
		} else if ("special".equals(msg)) {

			liveOption.setImageResource(R.drawable.yj_option_live_warning_selector);
			if (liveOption.isFocused()) {
				liveOption.animate().scaleX(1.2f).scaleY(1.2f).start();
				liveOption.bringToFront();
			}
		}

	}

}
