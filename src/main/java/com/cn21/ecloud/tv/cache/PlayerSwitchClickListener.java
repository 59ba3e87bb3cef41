/*
 * Flips the stored player preference: isDefaultPlayer is the value read when the menu was built,
 * and a click closes the menu and saves its opposite.
 */
package com.cn21.ecloud.tv.cache;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class PlayerSwitchClickListener implements View.OnClickListener{

	final HiddenFunHelper helper;
	final boolean isDefaultPlayer;

	PlayerSwitchClickListener(HiddenFunHelper helper, boolean isDefaultPlayer) {
		this.helper = helper;
		this.isDefaultPlayer = isDefaultPlayer;
	}

	public void onClick(View view) {
		helper.dismissHiddenMenu();
		AppPreferences.setDefaultIJKPlayer(helper.activity, !isDefaultPlayer);
		Analytics.showShortToast(helper.activity, "视频播放器为"+(isDefaultPlayer ? "默认" : "备用")+"播放器设置成功");
	}
}
