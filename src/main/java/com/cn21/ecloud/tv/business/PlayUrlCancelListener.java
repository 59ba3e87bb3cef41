/*
 * When the play-URL loading dialog is cancelled, cancellation goes to the task's owning fetcher,
 * not to the task itself.
 */
package com.cn21.ecloud.tv.business;

import android.content.DialogInterface;

class PlayUrlCancelListener implements DialogInterface.OnCancelListener {

	final VideoPlayUrlTask task;
	
	PlayUrlCancelListener(VideoPlayUrlTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.owner.cancelTask();
	}
}
