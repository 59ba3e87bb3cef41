/*
 * Forwards download progress from a DownloadApi transfer into a DownloadTestTask, which publishes
 * it through its AsyncTask progress channel.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.android.util.Logger;
import com.cn21.ecloud.netapi.DownloadApi;

class DownloadProgressListener implements DownloadApi.DownloadListener {

	final DownloadTester.DownloadTestTask task;

	DownloadProgressListener(DownloadTester.DownloadTestTask task) {
		this.task = task;
	}

	@Override
	public void onDownloadProgress(DownloadApi downloadApi,
			long completedBytes, long totalBytes, long speed) {
		// The values go out as speed, completed bytes, total bytes, and onProgressUpdate receives
		// them in that order.
		task.publishDownloadProgress(speed, completedBytes, totalBytes); 
		Logger.d("TestDownLoadProcess", "download completedBytes:"+completedBytes);
	}

	@Override
	public void onDownloadStart(DownloadApi downloadApi) {

	}

}
