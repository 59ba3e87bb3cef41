/*
 * Cancelling the speed-test loading dialog stops the URL fetch and closes the manager's whole
 * activity.
 */
package com.cn21.ecloud.tv.business;

import android.content.DialogInterface;

class SpeedTestCancelListener implements DialogInterface.OnCancelListener {

	final SpeedTestTask task;
	
	SpeedTestCancelListener(SpeedTestTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
		task.owner.activity.finish();
	}

}
