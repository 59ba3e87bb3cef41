/*
 * Splash screen that routes the app at launch. onCreate hands tagged intents straight on and
 * finishes. Otherwise it reads an optional target page index, resets family and activity state,
 * and starts two services. It then either asks for privacy consent or begins the token check in
 * initUser. Package-visible methods such as loadFamilyList, navigateToTarget, sendResult and
 * openFamilyList are the steps helper callbacks drive afterwards. Results reach the activity as
 * messages posted to its handler.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.evlevio.sdk.TelecomSdk;
import com.cn21.common.utils.LogUtil;
import com.cn21.common.utils.TimeUtil;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.tv.business.LoginManager;
import com.cn21.ecloud.tv.business.ThirdTokenProcess;
import com.cn21.ecloud.tv.hold.service.Sc01;
import com.cn21.ecloud.tv.hold.service.Sc02;
import com.cn21.ecloud.tv.ui.widget.PrivacyProtocolDialog;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.ShareIntentHandler;
import com.cn21.ecloud.tv.cache.StartActivityHelper;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.Base64Util;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StartActivity extends BaseActivity {

	private final long splashDelay = 1500;
	/**
	 * Message codes posted through sendResult to StartActivityHandler.
	 */
	private final int msgLogin = 11;
	private final int msgMainPage = 12;
	/**
	 * Request code for the family list screen; its result is handled in onActivityResult.
	 */
	private final int requestFamilyList = 13;

	/**
	 * Page index requested by the launcher; -1 means none was given.
	 */
	private int targetActivity;

	private long mStartTime;
	private Handler handler = new StartActivityHandler(this);
	private ThirdTokenProcess.TokenCheckCallback loginCallback = new StartActivityLoginCallback(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		// Errors from initializing the SDK are swallowed so startup continues without it.
		initChinaTelecomSdk();

		Intent intent = getIntent();

		// 由其他页面处理的启动参数，直接转交并关闭本页
		if (ShareIntentHandler.hasAppTag(intent)) {
			ShareIntentHandler.forwardToBroadcast(this, intent);
			finish();
			// Returning here leaves mStartTime at 0, so onDestroy skips the startup report for
			// forwarded intents.
			return;
		}

		targetActivity = intent.getIntExtra(StartActivityHelper.familyStartIndexExtra, -1);

		// 目标页也可能以字符串传入
		if (targetActivity == -1) {
			String target = intent.getStringExtra(StartActivityHelper.familyStartIndexExtra);
			if (!TextUtils.isEmpty(target)) {
				try {
					targetActivity = Integer.valueOf(target);
				} catch (Throwable e) {
					// A non-numeric string such as "abc" makes Integer.valueOf throw, and the
					// target falls back to -1.
					targetActivity = -1;
				}
			}
		}

		PlayerState.selectedIndex = targetActivity;
		LogUtil.d("StartActivity", "mTargetActivity --> " + targetActivity);

		mStartTime = SystemClock.elapsedRealtime();
		LogUtil.d("StartActivity", "enter start activity --> " + TimeUtil.now() + " getPackageName:"
				+ getClass().getPackage());

		FamilyManager.getInstance().clearAll();

		if (ApplicationEx.app != null)
			ApplicationEx.app.clearActivityParams();
		
		startSc01Service();
		
		showVersionText();
		Analytics.trackCustomEvent(StartActivity.this, "start_activity", null, null);
		this.logDeviceInfo();

		startSc02Service();
		// The token check starts only after consent; until then StartActivityClickListener handles
		// the dialog.
		if (!AppPreferences.isAgreeProtocal(this)){
			showAdDialog();
		} else{
			initUser();
		}
		// The signature check runs on every normal launch, whether or not the consent dialog is
		// shown.
		verifySignature(this);
	}


	private void showAdDialog(){
		PrivacyProtocolDialog dialog = new PrivacyProtocolDialog(this, new StartActivityClickListener(this));

		dialog.show();
	}
	
	/**
	 * 开启SC02 service
	 */
	private void startSc02Service(){
		Intent intent = new Intent(StartActivity.this, Sc02.class);
		startService(intent);
	}
	
	/**
	 * 开启SC01 service
	 */
	private void startSc01Service(){
		Intent intent = new Intent(StartActivity.this, Sc01.class);
		startService(intent);
	}

	private void logDeviceInfo() {
		String deviceInfo = AppUtil.getAppInfo();
		LogUtil.d("StartActivity", deviceInfo);
	}

	private void initChinaTelecomSdk() {
		try {
			TelecomSdk.getInstance().init(ApplicationEx.app);
		}catch (Exception e){

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestFamilyList:
			// On RESULT_OK the returned intent is started as the next screen; any other result
			// leaves this screen open.
			if(resultCode == Activity.RESULT_OK){
				startActivity(data);
				finish();
			}
			
			break;

		default:
			// Returning from a target page restarts the timer, and StartActivityHelper decides what
			// follows.
			mStartTime = SystemClock.elapsedRealtime();
			StartActivityHelper.handleReturn(this, requestCode);
			break;
		}
	}
	
	/**
	 * 显示版本号
	 */
	private void showVersionText(){
		if(!TextUtils.isEmpty(AppConfig.VERSION)){
			findViewById(R.id.version_txt).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.version_txt)).setText("客户端版本：" + AppConfig.VERSION);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the handler also drops a pending delayed exit posted by verifySignature.
		handler.removeCallbacksAndMessages(null);

		// Time since mStartTime, reported only when timing started and a session exists.
		long usedTime = SystemClock.elapsedRealtime() - mStartTime;
		Map<String, Object> userActionParamsMap = new HashMap<String, Object>();
		userActionParamsMap.put("loadMilliTime", usedTime);

		// Example: for a start at 1,000 ms elapsed and destroy at 2,500 ms, 1,500 is reported as
		// loadMilliTime.
		if (mStartTime > 0 && FamilyManager.getInstance().getSession() != null) {
			UserActionReportHelper.reportAction("startClient", userActionParamsMap);
		}
		try {
			TelecomSdk.getInstance().close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	final void checkUpdate() {
		new LoginManager(new StartActivityUserInfoCallback(this)).quickLogin(this);
	}

	/**
	 * 获取家庭列表
	 */
	final void loadFamilyList(){
		LogUtil.d("get_family_list", "start to get family list --> " + TimeUtil.now());
		final long startTime = SystemClock.elapsedRealtime();
		FamilyListLoader listLoader = new FamilyListLoader(this, new StartActivityFamilyListCallback(this, startTime));
		listLoader.loadFamilies();
	}

	final void navigateToTarget() {
		PlayerState.selectedIndex = -1;
		// Only a positive index counts as a target, so 0 and -1 both lead to the main-page
		// message. The shared selected index is reset first in either case.
		if (targetActivity > 0) {
			StartActivityHelper.jumpToTarget(this, targetActivity);
		} else {
			sendResult(msgMainPage, null);
		}
	}

	/**
	 * Logs the time spent since mStartTime and posts the message to StartActivityHandler, so the
	 * page switch happens on the main thread.
	 */
	final void sendResult(int what, Object obj){
		long usedTime = SystemClock.elapsedRealtime() - mStartTime;
		LogUtil.d("StartActivity", "leave start activity --> " + TimeUtil.now());
		LogUtil.i("StartActivity", "start activity used time : " + usedTime + "ms");
		handler.obtainMessage(what, obj).sendToTarget();
	}
	
	final void goToLogin(){
		Intent intent = new Intent(StartActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	final void goToNextPage() {
		// The beginner guide is shown first when its preference flag is still set;
		// SettingUserGuideActivity clears that flag itself.
		if (AppPreferences.isNeedAllBeginnerGuide(StartActivity.this)) {
			Intent intent = new Intent(StartActivity.this, SettingUserGuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(StartActivity.this, MainPageActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	final void openFamilyList(ArrayList<Family> familyList){
		final Intent startFamilyListActivity = new Intent(this, FamilyListActivity.class);
		startFamilyListActivity.putParcelableArrayListExtra("family_list_extra", familyList);
		startActivityForResult(startFamilyListActivity, requestFamilyList);
	}

	final void initUser() {
		// The token check is asynchronous and reports through loginCallback; the user id extra is
		// stored meanwhile.
		new ThirdTokenProcess().checkTokenAsync(this.getIntent(), loginCallback);

		String userId = this.getIntent().getStringExtra(AppConfig.USER_ID_KEY);
		if (!TextUtils.isEmpty(userId)) {
			LogUtil.d("StartActivity", " userId:" + userId);
			AppPreferences.setIptvUserId(StartActivity.this, userId);
		}
	}

	/**
	 * 应用签名校验
     */
	private void verifySignature(Context context) {
		try {
			ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The channel and key are read from the manifest metadata; if either is empty the
			// check is skipped.
			String umengAppCannel = packageInfo.metaData.getString("UMENG_CHANNEL");
			LogUtil.d("StartActivity","channel:"+umengAppCannel);
			String KEY = packageInfo.metaData.getString("APP_KEY");

			if (TextUtils.isEmpty(KEY) || TextUtils.isEmpty(umengAppCannel))
				return;
            //如果是指定渠道的apk，需要校验签名
            if ("home02".equals(umengAppCannel)){
				// For the one channel named here, the Base64-decoded key must match the app's
				// signature MD5, ignoring case. On a mismatch a toast is shown and ExitAppRunnable
				// is posted 100 ms later.
				String decodeBytesKey = Base64Util.decodeBase64(KEY);
				String signString = AppUtil.getSignatureMd5(context);
				if(!decodeBytesKey.equalsIgnoreCase(signString)) {
					LogUtil.d("StartActivity","Sign:error!!!");
					Analytics.showShortToast(context.getApplicationContext(), "请使用官方正式版本");
					handler.postDelayed(new ExitAppRunnable(this), 100L);
				} else {
					LogUtil.d("StartActivity","decodeBytesKey.equals");
				}
            }
		} catch (Exception e) {
			// Any exception during the check, such as missing metadata, is only printed and
			// startup continues.
			e.printStackTrace();
		}
	}

}
