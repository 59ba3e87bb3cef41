/*
 * Copies upload progress into the owning task's context and saves the context JSON to the task
 * record whenever at least 100 KiB (102400 bytes) more have been sent since the last save. A
 * failed save is logged and the upload keeps going.
 */
package com.cn21.ecloud.transfer;

import com.cn21.ecloud.netapi.FileTransfer;

import java.io.IOException;

class UploadProgressListener implements FileTransfer.TransferListener {
	final UploadTask owner;

	private long lastSavedBytes;

	UploadProgressListener(UploadTask task) {
		this.owner = task;
		this.lastSavedBytes = 0;
	}

	@Override
	public void onProgress(FileTransfer t, long xferred, long total) {
		this.owner.uploadContext.setTransferredBytes(xferred);
		if (xferred - this.lastSavedBytes >= 100 * 1024) {
			this.lastSavedBytes = xferred;
			try {
				this.owner.taskContext.setContextString(
						this.owner.uploadContext.toJsonString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinished(FileTransfer t) {

	}

}
