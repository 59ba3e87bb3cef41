/*
 * Loads one page of pictures for a person tag in the background and reports the list or the
 * failure through an optional CallBack. loadPicFiles catches every exception into error and
 * returns null. notifyResult calls onError whenever error is set and onPostExecute otherwise.
 * Cancellation takes the same path with a CancellationException unless a failure was already
 * recorded.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.base.task.DefaultServiceTask;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class PersonPicFileListTask extends DefaultServiceTask {
	public PersonPicFileListTask(TaskOwner owner, FileRequestParam request, CallBack<PicFileList> cb, long timeout) {
		super(owner);
		this.mCallBack = cb;
		this.request = request;
		this.timeout = timeout;
	}

	@Override
	protected void onPreExecute() {
		if (mCallBack != null)
			mCallBack.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds only when the runtime params array is a Void[], as the new Void[0] passed
		// by the loaders is.
		return loadPicFiles((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((PicFileList) result);
	}

	@Override
	protected void onCancelled() {
		if (error == null)
			error = new CancellationException("user cancel the task");
		notifyResult(null);
	}

	protected PicFileList loadPicFiles(Void... params) {
		PicFileList picFiles = null;
		try {
			acquireService();
			if (PlayerState.isDisplayModeTwo()) {
				// ClientConfig.humanTag fills the slot where PicFileListTask sends
				// request.bigClassId. Display mode two sends the last session key with family 0;
				// otherwise it sends the current family id without a key.
				picFiles = service.queryPicFiles(LastSessionStore.getInstance().getSession().getSessionKey(), 0l, ClientConfig.humanTag, request.classId,
						request.beginDate, request.endDate, request.pageSize, request.lastItemId);
			} else {
				picFiles = service.queryPicFiles(null, FamilyManager.getInstance().getCurrentFamilyId(), ClientConfig.humanTag, request.classId, request.beginDate, request.endDate,
						request.pageSize, request.lastItemId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return picFiles;
	}

	protected void notifyResult(PicFileList result) {
		if (error != null) {
			if (mCallBack != null) {
				mCallBack.onError(error);
			}
		} else {
			if (mCallBack != null) {
				mCallBack.onPostExecute(result);
			}
		}
	}

	private CallBack<PicFileList> mCallBack;

	private FileRequestParam request;

	private Exception error;

	private long timeout;
}
