/*
 * Resolves a playable URL for a file by starting a VideoPlayUrlTask. The previous task is
 * cancelled first, so only the latest request stays tracked. The display mode comes from
 * ScaleModeHelper unless cases is 5, and the callback is handed to the task.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.lib.common.CancelableTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ScaleModeHelper;

public class FileUrlFetcher {
	private CancelableTask task;
	BaseActivity activity;
	public FileUrlFetcher(BaseActivity act) {
		activity = act;
	}
	
	public void fetchDownloadUrl(File vo, int cases, UrlCallback callback) {
		cancelTask();

		int displayMode = ScaleModeHelper.getDisplayMode();
		// For example, cases 5 always sends display mode 2, whatever ScaleModeHelper returns.
		if (cases == 5) {
			displayMode = 2;
		}
		
		task = new VideoPlayUrlTask(this, activity, displayMode, vo, cases, callback)
				.executeOn(activity.getWorkExecutor(), new Void[0]);
		// Registered with the activity so the task is also cancelled through the activity.
		activity.autoCancel(task);
	}

	public static interface UrlCallback {
		public void onSuccess(String url);
		public void onFailure(Exception e);
	}

	public void cancelTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}	

}
