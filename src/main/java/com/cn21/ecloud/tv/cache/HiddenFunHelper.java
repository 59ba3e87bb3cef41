/*
 * Watches D-pad presses on a hosting activity and opens hidden debug features when left and right
 * press counts reach set combinations. onKeyDown updates the two counters and checks three
 * patterns in turn: three lefts with three rights toggles AppConfig.debugInfoEnabled, six lefts
 * builds and shows a MoreMenu of debug actions, and five rights without six lefts opens a dialog
 * for a recommender code. The listener classes in this package call back into the helper to
 * dismiss the menu, reach the activity or commit the dialog input.
 */
package com.cn21.ecloud.tv.cache;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FamilyMemberManager;
import com.cn21.ecloud.tv.dialog.RecommendCommitDialog;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.util2.Analytics;

/**
 * Unlocks hidden debug functions through sequences of left/right key presses.
 */
public class HiddenFunHelper {
	BaseActivity activity;
	private MoreMenu hiddenMenu;
	private RecommendCommitDialog infoDialog;
	private int leftClickCount = 0;
	private int rightClickCount = 0;
	private FamilyMemberManager recommendService;
	
	public HiddenFunHelper(BaseActivity activity) {
		this.activity = activity;
		recommendService = new FamilyMemberManager(activity);
	}

	public boolean isHiddenMenuShowing() {
		if (hiddenMenu != null && hiddenMenu.isShowing()) {
			return true;
		}
		return false;
	}
	
	/**
	 * A left press keeps the right count only at 3 or 6, a right press keeps the left count only
	 * at 3 or 6, and any other key clears both. Example: left three times then right three times
	 * reaches 3 and 3 and toggles debug info; right five times from zero opens the dialog. Every
	 * key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// counts left/right presses; any other key resets the sequence
		if (!activity.isFinishing()) {
			if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				if (rightClickCount != 3 && rightClickCount != 6 && rightClickCount != 6) {
					rightClickCount = 0;
				}
				leftClickCount++;
			} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
				if (leftClickCount != 3 && leftClickCount != 6) {
					leftClickCount = 0;
				}
				rightClickCount++;
			} else {
				resetClickCounts();
			}
			boolean isOpen3to3 = leftClickCount == 3 && rightClickCount == 3;
			if (isOpen3to3) {
				resetClickCounts();
				if (AppConfig.debugInfoEnabled) {
					Analytics.showShortToast(activity, "关闭设备调试信息功能");
				} else {
					Analytics.showShortToast(activity, "开启设备调试信息功能");
				}
				AppConfig.debugInfoEnabled = !AppConfig.debugInfoEnabled;
			}
			
			boolean isHiden6To6 = leftClickCount == 6;
			if (isHiden6To6) {
				resetClickCounts();
				showHiddenMenu();
				Logger.d("OpenHiddenFunHelper", "mLeftClickCount == NETWORK_TEST_MAX_COUNT  onMenuClick");
			} else if (KeyEvent.KEYCODE_DPAD_DOWN != keyCode && KeyEvent.KEYCODE_DPAD_UP != keyCode){
				Logger.d("OpenHiddenFunHelper", "dismissRightMenu");
			}
			
			// Checked after the earlier resets, so a sequence that already fired a feature reaches
			// this test with both counts at zero.
			boolean isInputCode6to5 = leftClickCount != 6 && rightClickCount == 5;
			if (isInputCode6to5) {
				resetClickCounts();
				infoDialog = new RecommendCommitDialog(activity, activity.getString(R.string.recommend_person_info), new CommitClickListener(HiddenFunHelper.this));
				infoDialog.show();
			}
			
		}
		return false;
	}

	/**
	 * Reads infoDialog, so it needs the dialog created in onKeyDown. An empty code only shows a
	 * toast; otherwise the code is sent with the current family's id and RecommendResultCallback
	 * reports the result.
	 */
	public void commit() {
		String recommendPersonCode = infoDialog.getInputText();
		if (TextUtils.isEmpty(recommendPersonCode)) {
			Analytics.showShortToast(activity, "推荐人工号不能为空" );
		} else {
			long familyId = FamilyManager.getInstance().getCurrentFamily().id;
			recommendService.submitRecommendCode(familyId , recommendPersonCode, new RecommendResultCallback(HiddenFunHelper.this));
		}
	}
	
	private void resetClickCounts() {
        this.leftClickCount = 0;
        this.rightClickCount = 0;
    }
	
	private void showHiddenMenu() {
		// The menu is built only when none exists; dismissHiddenMenu nulls the field, so the next
		// six-left sequence rebuilds it and re-reads the session check and the player setting.
		if (hiddenMenu == null) {
			hiddenMenu = new MoreMenu(activity, activity.getWindow().getDecorView());
			MoreMenu.MenuItem ping = new MoreMenu.MenuItem();
			ping.label = "ping tracert等测试";
			ping.iconRes = R.drawable.menu_hd_selector;
			hiddenMenu.addItem(ping, new PingTracertClickListener(HiddenFunHelper.this));
	
			MoreMenu.MenuItem apiTest = new MoreMenu.MenuItem();
			apiTest.label = "登录相关api测试";
			apiTest.iconRes = R.drawable.menu_hd_selector;
			hiddenMenu.addItem(apiTest, new ApiTestClickListener(HiddenFunHelper.this));
			
			MoreMenu.MenuItem appLog = new MoreMenu.MenuItem();
			appLog.label = "应用日志";
			appLog.iconRes = R.drawable.menu_rotate1_selector;
			hiddenMenu.addItem(appLog, new AppLogClickListener(HiddenFunHelper.this));
			
			MoreMenu.MenuItem networkLog = new MoreMenu.MenuItem();
			networkLog.label = "天翼云盘TV网络日志";
			networkLog.iconRes = R.drawable.menu_rotate2_selector;
			hiddenMenu.addItem(networkLog, new NetworkLogClickListener(HiddenFunHelper.this));
			
			// The speed test entry appears only when FamilyManager has a session.
			if (FamilyManager.getInstance().getSession() != null) {
				MoreMenu.MenuItem netSpeedTest = new MoreMenu.MenuItem();
				netSpeedTest.label = "网络下载测速";
				netSpeedTest.iconRes = R.drawable.menu_hd_selector;
				hiddenMenu.addItem(netSpeedTest, new NetSpeedTestClickListener(HiddenFunHelper.this));
			}
			
			MoreMenu.MenuItem installApkInfo = new MoreMenu.MenuItem();
			installApkInfo.label = "安装包信息";
			installApkInfo.iconRes = R.drawable.menu_hd_selector;
			hiddenMenu.addItem(installApkInfo, new InstallInfoClickListener(HiddenFunHelper.this));
			
			MoreMenu.MenuItem switchMode = new MoreMenu.MenuItem();
			// The player preference is read once here and handed to PlayerSwitchClickListener,
			// which saves its opposite.
			boolean defaultPlayerMode = AppPreferences.isDefaultIJKPlayer(activity);
			switchMode.label = "设置视频为" + ( defaultPlayerMode ? "默认" : "备用" ) + "播放器";
			switchMode.iconRes = R.drawable.menu_hd_selector;
			hiddenMenu.addItem(switchMode, new PlayerSwitchClickListener(HiddenFunHelper.this,defaultPlayerMode));
			
			hiddenMenu.show();
		}
	}
	

	 public void dismissHiddenMenu() {
		if (hiddenMenu != null) {
			hiddenMenu.dismiss();
			hiddenMenu = null;
		}
	}
}
