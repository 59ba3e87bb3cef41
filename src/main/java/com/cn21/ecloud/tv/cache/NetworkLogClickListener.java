/*
 * Closes the hidden menu, then opens the log page through AppUtil with true, where the
 * application-log entry passes false.
 */
package com.cn21.ecloud.tv.cache;

import android.view.View;

import com.cn21.ecloud.util2.AppUtil;

class NetworkLogClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	NetworkLogClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	public void onClick(View view) {
		helper.dismissHiddenMenu();
		AppUtil.openLogPage(helper.activity, true);
	}
}
