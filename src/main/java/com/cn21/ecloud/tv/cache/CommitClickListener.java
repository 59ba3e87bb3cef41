/*
 * Submit handler for the recommender-code dialog that forwards the click to
 * HiddenFunHelper.commit, which reads and sends the typed code.
 */
package com.cn21.ecloud.tv.cache;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
	  
	final HiddenFunHelper helper;

	CommitClickListener(HiddenFunHelper helper) {
		this.helper = helper;
	}

	public void onClick(View view) {
		helper.commit();
	}
}
