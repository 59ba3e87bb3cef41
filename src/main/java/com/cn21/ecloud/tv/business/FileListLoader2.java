/*
 * Drives loading of one file list. Mode 1 uses FamilyFileListTask and every other mode uses
 * EcloudFileListTask. The task classes read callback, cacheFileName and pages directly from these
 * package-private fields and check isCallbackActive before every callback. load cancels the
 * previous network task first, so only the newest request stays tracked. loadFromCache starts a
 * separate read task that cancelTask does not reach. Both kinds of task are registered with
 * activity.autoCancel.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.lib.common.AsyncTaskBase;
import com.cn21.lib.common.CancelableTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.ArrayList;

public class FileListLoader2 {

	private BaseActivity activity;
	FileListCallback callback;
	private int mode;
	/**
	 * Written by network tasks when cacheMode is 1 and read back by CachedFileListReadTask.
	 */
	String cacheFileName;
	
	/**
	 * Starts at the first page; tasks read it when they run, so call setPages before load.
	 */
	int pages = 1;
	private CancelableTask task;
	public FileListLoader2(BaseActivity activity, String cacheName, int mode, FileListCallback callback) {
		this.activity = activity;
		this.mode = mode;
		this.callback = callback;
		cacheFileName = cacheName;
	}
	
	public void setPages(int pages) {
		this.pages = pages;
	}
	
	/**
	 * Only cancels the network load task; a cache read started by loadFromCache keeps running.
	 */
	public void cancelTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public interface FileListCallback {
		public void onCacheLoaded(ArrayList<File> list);
		public void onStart();
		public void onResult(Exception e, FileList result, int cacheMode, int pageSize, boolean notifyUser);
		public void onLoadStart(boolean refresh);
	}
	

	final boolean isCallbackActive() {
		// Requires a non-null activity; once it is finishing, no task calls back.
		return callback != null && (!activity.isFinishing());
	}
	
	public void loadFromCache() {
		CachedFileListReadTask task = new CachedFileListReadTask(this);
		activity.autoCancel(task.executeOn(activity.getWorkExecutor(), new Void[0]));
	}
	
	/**
	 * 提供自定义的策略参数。
	 * @param cacheMode 使用的缓存策略
	 */
	public void load(int cacheMode, int pageSize, boolean refresh, boolean notifyUser) {
		// Stops an earlier request so its result cannot arrive after the new one starts.
		cancelTask();
		
		// 1 selects the family list; any other value selects the e cloud list.
		if (mode == 1) {
			task = startFamilyLoad(cacheMode, pageSize, refresh, notifyUser);
		} else {
			task = startEcloudLoad(cacheMode, pageSize, refresh, notifyUser);
		}
		
		activity.autoCancel(task);
	}
	
	private AsyncTaskBase<Integer, Void, FileList> startFamilyLoad(int cacheMode, int pageSize, boolean refresh, boolean notifyUser) {
		return new FamilyFileListTask(this, activity, refresh, cacheMode, pageSize, notifyUser)
				.executeOn(activity.getWorkExecutor(), new Integer[0]);
	}
	
	private CancelableTask
	startEcloudLoad(int cacheMode, int pageSize, boolean refresh, boolean notifyUser) {
		return new EcloudFileListTask(this, activity, refresh, cacheMode, pageSize, notifyUser)
				.executeOn(activity.getWorkExecutor(), new Integer[0]);
	}
}
