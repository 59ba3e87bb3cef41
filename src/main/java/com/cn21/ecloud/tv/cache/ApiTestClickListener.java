/*
 * Menu click handler that closes the hidden debug menu held by the shared HiddenFunHelper and then
 * starts STDStub02 from the helper's activity, with no extras.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.hold.activity.STDStub02;

class ApiTestClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	ApiTestClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view) {
		helper.dismissHiddenMenu();
    	Intent intent = new Intent(helper.activity, STDStub02.class);
    	helper.activity.startActivity(intent);
	}
}
