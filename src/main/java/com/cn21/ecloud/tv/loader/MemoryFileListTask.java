/*
 * Runs one memory-file list query as a high-priority background task and reports the outcome
 * through an optional CallBack. The query step stores any exception in error instead of throwing.
 * notifyResult then reports either that error or the list, and on error it also passes the error
 * to KickoutManager. Cancellation goes through notifyResult with a CancellationException unless an
 * earlier error was already recorded.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.analysis.bean.MemoryFileList;
import com.cn21.ecloud.base.task.HighPriorityTask;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.KickoutManager;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class MemoryFileListTask extends HighPriorityTask {
	public MemoryFileListTask(TaskOwner owner, PhotoFileRequestParam2 request, CallBack<MemoryFileList> cb) {
		super(owner);
		this.mCallBack = cb;
		this.request = request;
	}

	@Override
	protected void onPreExecute() {
		if (mCallBack != null)
			mCallBack.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast works only when the params array is a Void[] at runtime.
		return loadMemoryFiles((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((MemoryFileList) result);
	}

	@Override
	protected void onCancelled() {
		if (error == null) {
			error = new CancellationException("user cancel the task");
		}
		notifyResult(null);
	}

	protected MemoryFileList loadMemoryFiles(Void... params) {
		MemoryFileList result = null;
		try {
			// Called with the display-mode flag before netService is used; anything it throws is
			// caught below like a query failure.
			loadNetServiceOf(PlayerState.isDisplayModeTwo());
			// Dates, paging, family, order, album (classId) and file type are sent; the location
			// filters go as null.
			result = netService.listMemoryFiles(request.beginDate, request.endDate, null, null, null, null, null, null, request.pageNum,
			    request.pageSize, request.familyId, request.descending, request.classId, request.fileType);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return result;
	}

	protected void notifyResult(MemoryFileList result) {
		if (error != null) {
			if (mCallBack != null) {
				mCallBack.onError(error);
			}

			// This runs even when the callback is null, and it also runs for cancellation errors.
			KickoutManager.kickOutIfNotMember(error);
		} else {
			if (mCallBack != null) {
				mCallBack.onPostExecute(result);
			}
		}
	}

	private CallBack<MemoryFileList> mCallBack;

	private PhotoFileRequestParam2 request;

	private Exception error;
}
