/*
 * Closes the hidden menu and starts STDStub02 with the NET_WORK_PING_TRACERT extra set to true,
 * the activity the API-test and install-info entries also open.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.hold.activity.STDStub02;

class PingTracertClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	PingTracertClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view) {
		helper.dismissHiddenMenu();
		
		Intent intent = new Intent(helper.activity, STDStub02.class);
		intent.putExtra("NET_WORK_PING_TRACERT", true);
		helper.activity.startActivity(intent);
	}
}
