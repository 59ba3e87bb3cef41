/*
 * Closes the hidden menu, then opens the log page through AppUtil with false; the network-log
 * entry makes the same call with true.
 */
package com.cn21.ecloud.tv.cache;

import android.view.View;

import com.cn21.ecloud.util2.AppUtil;

class AppLogClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	AppLogClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view) {
		helper.dismissHiddenMenu();
		AppUtil.openLogPage(helper.activity, false);
	}
}
