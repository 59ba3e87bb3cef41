/*
 * A background task reads a file list that a network list task serialized earlier and hands it to
 * the owner's callback. onPreExecute reports onStart, doInBackground calls readCache, and
 * onPostExecute passes the list, or null, to onCacheLoaded. Each callback fires only while
 * owner.isCallbackActive() holds, so nothing is delivered after the activity starts finishing.
 */
package com.cn21.ecloud.tv.business;

import android.text.TextUtils;

import com.cn21.lib.common.AsyncTaskBase;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

class CachedFileListReadTask extends AsyncTaskBase {
	final FileListLoader2 owner;

	CachedFileListReadTask(FileListLoader2 loader) {
		owner = loader;
	}

	@Override
	protected void onPreExecute() {
		if (owner.isCallbackActive()) {
			owner.callback.onStart();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return readCache((Void[]) params);
	}
	
	protected ArrayList<File> readCache(Void... params) {
		// An empty name or an absent file skips reading entirely and yields null.
		if (!TextUtils.isEmpty(owner.cacheFileName) && ApplicationEx.app.getFileStreamPath(owner.cacheFileName).exists()) {
			BufferedInputStream bis = null;
			ObjectInputStream ois = null;
			try {
				bis = new BufferedInputStream(ApplicationEx.app.openFileInput(owner.cacheFileName));
				ois = new ObjectInputStream(bis);
				// Any read or cast failure is caught below, and the method then returns null.
				ArrayList<File> cached = (ArrayList) ois.readObject();
				return cached;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing the object stream also closes the buffered stream beneath it, so bis is
				// closed directly only when ois was never created.
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}
	
	protected void deliverCache(ArrayList<File> result) {
		if (owner.isCallbackActive()) {
			// null is passed too when there was no cache or it could not be read.
			owner.callback.onCacheLoaded(result);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverCache((ArrayList) result);
	}
}
