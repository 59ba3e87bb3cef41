/*
 * A high-priority worker task lists files from the network service for folder -11, using the
 * owner's current page count. When cacheMode is 1, it serializes a non-empty list into the owner's
 * cache file for CachedFileListReadTask. onPreExecute reports onLoadStart(refresh). onPostExecute
 * passes the error, the list and this request's cacheMode, pageSize and notifyUser to onResult, so
 * the callback knows which request produced the data. Callbacks run only while isCallbackActive
 * holds.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.lib.common.Logger;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.ObjectOutputStream;

class EcloudFileListTask extends HighPriorityTask {
	final FileListLoader2 owner;
	private Exception error;

	final boolean refresh;

	final int cacheMode;

	final int pageSize;

	final boolean notifyUser;

	EcloudFileListTask(FileListLoader2 loader, BaseActivity activity, boolean refresh, int cacheMode, int pageSize,
			boolean notifyUser) {
		super(activity);
		owner = loader;
		
		this.refresh = refresh;
		this.cacheMode = cacheMode;
		this.pageSize = pageSize;
		this.notifyUser = notifyUser;
	}

	@Override
	protected void onPreExecute() {
		if (owner.isCallbackActive()) {
			owner.callback.onLoadStart(refresh);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchFileList((Integer[]) params);
	}
	
	protected FileList fetchFileList(Integer... params) {
		FileList fileList = null;
		ObjectOutputStream oos = null;
		try {
			loadNetService();

			// owner.pages is read when the task runs, not when it was created.
			fileList = netService.listFiles(-11L, 1, owner.pages, 3, 0, cacheMode, pageSize);
			
			// A null or empty result never opens the file, so the previous cache stays in place.
			if (cacheMode == 1 && fileList != null && !fileList.fileList.isEmpty()) {
				oos = new ObjectOutputStream(new BufferedOutputStream(
						ApplicationEx.app.openFileOutput(owner.cacheFileName, Context.MODE_PRIVATE)));
				// Closing oos in the finally block flushes the buffered stream so the bytes reach
				// the file.
				oos.writeObject(fileList.fileList);
			}
		} catch (Exception e) {
			// If only the cache write failed, both this error and the fetched list reach onResult.
			this.error = e;
			e.printStackTrace();
			Logger.logError("ecloud load video data from net", e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
				}
			}
		}
		return fileList;
	}
	
	protected void deliverResult(FileList result) {
		if (owner.isCallbackActive()) {
			owner.callback.onResult(error,result, cacheMode, pageSize, notifyUser);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((FileList) result);
	}
}
