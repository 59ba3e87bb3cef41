/*
 * Runs a one-off test download of a given URL into a scratch file, on the application's serial
 * executor. startDownloadTest chooses a path and either starts a DownloadTestTask or just marks an
 * existing test file for deletion. The task streams the URL through a FileDownloader into a file
 * under the unfinished-download path. Progress flows from DownloadProgressListener back into the
 * task, and the result is only logged.
 */
package com.cn21.ecloud.tv.business;

import android.util.Log;

import com.cn21.android.util.AsyncTaskBase;
import com.cn21.android.util.Logger;
import com.cn21.cn21log.LogManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.netapi.family.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadTester {

	public static void startDownloadTest(String downloadUrl, long totalSize) {
		String filePath = StoragePathManager.getInstance().getDownloadFinishedPath();
		File f = new File("/tmp");
		// Use /tmp when the storage path lies inside the app's private data directory
		if (filePath.startsWith("/data/data/") && f.exists()) {
			filePath = "/tmp/";
		}
		// If the test file already exists, it is only scheduled for deletion when the process
		// exits, and no download starts on this call.
		if(new File(filePath+"testDownLoad.mp4").exists()){
			new File(filePath+"testDownLoad.mp4").deleteOnExit();
		} else
			new DownloadTestTask(downloadUrl, totalSize).executeOnExecutor(ApplicationEx.app.getSerialExecutor());
	}

	/**
	 * AsyncTask that performs the download, with an empty pre-execute and an empty progress hook.
	 * It records a failing Exception in a field, and its result is always null.
	 */
	static class DownloadTestTask extends AsyncTaskBase<Void, Object, String> {

		private String downloadUrl;
		private Exception exception;
		private FileDownloader downloader;
		private long totalSize;


		public DownloadTestTask(String downloadUrl, long totalSize) {
			this.downloadUrl = downloadUrl;
			this.totalSize = totalSize;
		}

		// DownloadProgressListener reports through this; publishProgress itself is protected.
		void publishDownloadProgress(Object... values) {
			publishProgress(values);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Object... values) {
		}

		/**
		 * After the base cancel, any live downloader is aborted and the reference cleared, so a
		 * second cancel finds null and aborts nothing.
		 */
		@Override
		public void cancel() {
			super.cancel();

			if (downloader != null) {
				downloader.abortService();
				downloader = null;
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			LogManager.getInstance().log(Log.VERBOSE, "TestDownLoadProcess", "test downloadUrl:"+downloadUrl);
			LogManager.getInstance().log(Log.VERBOSE, "TestDownLoadProcess", "totalSize:"+totalSize);
			Logger.d("TestDownLoadProcess", "test downloadUrl:"+downloadUrl);
			Logger.d("TestDownLoadProcess", "size:"+totalSize);
			FileOutputStream dest = null;
			File file = null;
			try {
				String tmpFilePath = StoragePathManager.getInstance().getDownloadUnfinishedPath();
				File tmpPathFile = new File(tmpFilePath);
				// The download fails at the FileOutputStream constructor if the directory does not
				// exist, so it is created first.
				tmpPathFile.mkdirs();
				file = new File(tmpFilePath+"test.mp4");
				dest = new FileOutputStream(file);
				downloader = new FileDownloader(null);
				// The listener reports progress back into this task.
				downloader.downloadFile(downloadUrl, totalSize-10, 0L, dest, new DownloadProgressListener(this));
				LogManager.getInstance().log(Log.VERBOSE, "TestDownLoadProcess", "normal end");
				Logger.d("TestDownLoadProcess", "download normal");
			} catch (Exception e) {
				if(e==null){
					Logger.d("TestDownLoadProcess", "e==null");
					LogManager.getInstance().log(Log.ERROR, "TestDownLoadProcess", "Exception msg is null");
				} else {
					LogManager.getInstance().log(Log.ERROR, "TestDownLoadProcess", e.getMessage());
					Logger.d("TestDownLoadProcess", "e:"+e.getMessage());
				}
				// Exceptions are kept in a field, but an Error is only logged and nothing records
				// it.
				DownloadTestTask.this.exception = e;
			} catch (Error error) {
				LogManager.getInstance().log(Log.ERROR, "TestDownLoadProcess", "Error:"+(error==null?"null":error.getMessage()));
				Logger.d("TestDownLoadProcess", "Error:"+(error==null?"null":error.getMessage()));
			} finally {
				// The stream is closed in every case, even after a failure, so the file handle is
				// released before the file is marked for deletion.
				if(dest!=null)
					try {
						dest.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			// The downloaded file is scheduled for deletion on process exit whether the download
			// worked or failed.
			if(file!=null)
				file.deleteOnExit();

			return null;
		}
	}

}
