/*
 * Reads the stored recent-video list off the UI thread and hands it back on the UI thread.
 * queryLastVideoRecords runs in the background and records any failure in error. deliverResult
 * then picks onLoaded or onError from that field, skips the callback once the activity is
 * finishing, and dismisses the optional loading dialog in every case.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;

import java.util.List;

class LastVideoRecordTask extends BaseServiceTask<Object, Void, List<com.cn21.ecloud.analysis.bean.File>> {

	final LastVideoRecordManager.LastVideoRecordCallback callback;
	final LastVideoRecordManager owner;
	final boolean showLoading;

	private LoadingDialog loadingDialog;
	/**
	 * Written by the background query and read in deliverResult; non-null means the load failed
	 * and the returned list is null.
	 */
	private Exception error;

	LastVideoRecordTask(LastVideoRecordManager owner, BaseActivity activity, boolean showLoading, LastVideoRecordManager.LastVideoRecordCallback callback){
		super(activity);
		this.owner = owner;
		this.showLoading = showLoading;
		this.callback = callback;
	}
	
	@Override
	protected List<File> doInBackground(Object... params) {
		return queryLastVideoRecords(params);
	}

	@Override
	protected void onPostExecute(List<File> result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (showLoading) {
			// Reuses a dialog if one was already made for this task instance.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(owner.activity);
			}
			loadingDialog.setMessage("正在加载");
			loadingDialog.show();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected List<File> queryLastVideoRecords(Object... args) {
		List<File> fileList = null;
		try {
			fileList = owner.videoRecordDb.queryAll();
		}catch (Exception e) {
			e.printStackTrace();
			error = e;
			Logger.d("LastVideoRecordProcess",
					"getLastVideoRecordList Exception:" + (e == null ? "Exception null" : e.getMessage()));
		}
		return fileList;
	}

	protected void deliverResult(List<File> fileList) {

		// A finishing activity gets no callback, but the dialog below is still dismissed.
		if (callback != null && !owner.activity.isFinishing()) {
			if (error == null) {
				callback.onLoaded(fileList);
			} else {
				callback.onError(error);
			}
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}
}
