/*
 * Keeps the recently played video list. Loading runs a LastVideoRecordTask on the activity's work
 * executor; the task reads every record from a VideoFileDaoImpl and reports through
 * LastVideoRecordCallback. Updating writes a list back to the same store synchronously, on the
 * caller's thread.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.dao.FileBatchDao;
import com.cn21.ecloud.dao.impl.VideoFileDaoImpl;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.List;

/**
 * 管理最近播放历史记录。
 */
public class LastVideoRecordManager {

	BaseActivity activity;
	FileBatchDao videoRecordDb;


	public LastVideoRecordManager(BaseActivity activity) {
		this.activity = activity;
		videoRecordDb = new VideoFileDaoImpl(activity);
	}

	/**
	 * Leaves activity null, but the load path and its task both read activity, so an instance
	 * built here only suits updateLastVideoRecords.
	 */
	public LastVideoRecordManager(Context context) {
		videoRecordDb = new VideoFileDaoImpl(context);
	}


	public void loadLastVideoRecords(LastVideoRecordCallback callback, boolean showLoading) {
		LastVideoRecordTask task = new LastVideoRecordTask(this, activity, showLoading, callback);
		activity.addTask(task.executeOnExecutor(activity.getWorkExecutor()));
	}

	public void updateLastVideoRecords(LastVideoRecordCallback callback, List<File> list) {
		if(videoRecordDb != null) {
			videoRecordDb.saveAll(list);
		}else {
			Logger.e("LastVideoRecordProcess","error:updateLastVideoRecordList mVideoFileDB == null");
		}
	}

	public interface LastVideoRecordCallback {
		void onLoaded(Object object);

		void onError(Exception ex);
	}

}
