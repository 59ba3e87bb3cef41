/*
 * A normal-priority worker task lists files in the folder that FolderUtils reports as current,
 * using the owner's page count. When cacheMode is 1, it writes a non-empty list to the owner's
 * cache file for CachedFileListReadTask. It reports onLoadStart(refresh) before running and
 * onResult with the error, the list and this request's settings afterwards. Callbacks are skipped
 * once isCallbackActive is false.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.lib.common.Logger;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.ObjectOutputStream;

class FamilyFileListTask extends NormalPriorityTask {

	final FileListLoader2 owner;
	private Exception error;
	final boolean refresh;
	final int cacheMode;
	final int pageSize;
	final boolean notifyUser;

	FamilyFileListTask(FileListLoader2 loader, BaseActivity activity, boolean refresh, int cacheMode, int pageSize,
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
		FileList result = null;
		ObjectOutputStream oos = null;
		try {
			loadNetService();

			Folder currentFolder = FolderUtils.getCurrentFolder(netService);
			// With no current folder nothing is fetched, so onResult receives both a null error
			// and a null list.
			if (currentFolder != null) {
				result = netService.listFiles(currentFolder.id, 1, owner.pages, 3, 0, cacheMode, pageSize);
			}

			// A null or empty list leaves the existing cache file untouched.
			if (cacheMode == 1 && result != null && !result.fileList.isEmpty()) {
				oos = new ObjectOutputStream(new BufferedOutputStream(ApplicationEx.app.openFileOutput(
						owner.cacheFileName, Context.MODE_PRIVATE)));
				oos.writeObject(result.fileList);
				// Pushes the buffered bytes into the file before close in the finally block.
				oos.flush();
			}
		} catch (Exception e) {
			// When the failure comes from the cache write, result still holds the fetched list and
			// is delivered together with this error.
			this.error = e;
			e.printStackTrace();
			Logger.logError("family load video data from net", e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	protected void deliverResult(FileList fl) {
		if (owner.isCallbackActive()) {
			owner.callback.onResult(error, fl, cacheMode, pageSize, notifyUser);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((FileList) result);
	}
}
