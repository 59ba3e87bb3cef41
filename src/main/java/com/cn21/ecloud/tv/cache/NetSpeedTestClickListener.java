/*
 * Closes the hidden menu and starts NetTestActivity from the helper's activity; the menu offers
 * this entry only when a family session exists.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.activity.NetTestActivity;

class NetSpeedTestClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	NetSpeedTestClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view) {
		helper.dismissHiddenMenu();
    	Intent intent = new Intent(helper.activity, NetTestActivity.class);
    	helper.activity.startActivity(intent);
	}
}
