/*
 * Closes the hidden menu and opens STDStub02 with the INSTALL_APK_INFO extra set to true; the ping
 * entry opens the same activity with a different flag.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.hold.activity.STDStub02;

class InstallInfoClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	InstallInfoClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view) {
		helper.dismissHiddenMenu();
		Intent intent = new Intent(helper.activity, STDStub02.class);
		intent.putExtra("INSTALL_APK_INFO", true);
		helper.activity.startActivity(intent);
	}
}
