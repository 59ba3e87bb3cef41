/*
 * Receives download progress callbacks and copies the completed byte count into the owning task's
 * context. It writes the context JSON to the task record only when at least 100 KiB (102400 bytes)
 * more have arrived since the last save. A failed save is logged and the download continues.
 */
package com.cn21.ecloud.transfer;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.netapi.DownloadApi;

import java.io.IOException;

class DownloadProgressListener implements DownloadApi.DownloadListener {
	final DownloadTask owner;

	private long lastSavedBytes;

	DownloadProgressListener(DownloadTask task) {
		this.owner = task;
		this.lastSavedBytes = 0;
	}

	@Override
	public void onDownloadStart( DownloadApi downloadApi ) {

	}

	@Override
	public void onDownloadProgress(DownloadApi api, long completedBytes, long speed, long length) {
		Logger.d("Download", "completedBytes = " + completedBytes);
		this.owner.downloadContext.setTransferredBytes( completedBytes );
		// For example, with the last save at 0, a callback with 102400 saves and one with 150000
		// then skips, because 150000 − 102400 = 47600.
		if (completedBytes - this.lastSavedBytes >= 100 * 1024) {
			this.lastSavedBytes = completedBytes;
			try {
				this.owner.taskContext.setContextString(owner.downloadContext.toJsonString());
			} catch (IOException e) {
				e.printStackTrace();
				// 保持继续运行
			}
		}
	}

}
