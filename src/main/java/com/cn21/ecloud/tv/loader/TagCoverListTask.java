/*
 * Queries one page of tag covers under the bigClassId of a PageRequestParam, running in the
 * background and reporting through an optional CallBack. Errors from service acquisition or from
 * the query are held in error and turn the outcome into onError. A null list returned without
 * error still goes to onPostExecute.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.base.task.DefaultServiceTask;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class TagCoverListTask extends DefaultServiceTask {
	public TagCoverListTask(TaskOwner owner, PageRequestParam request, CallBack<TagCoverList> cb) {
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
		return loadTagCovers((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((TagCoverList) result);
	}

	@Override
	protected void onCancelled() {
		// An earlier failure is kept in preference to the cancellation.
		if (error == null)
			error = new CancellationException("user cancel the task");
		notifyResult(null);
	}

	protected TagCoverList loadTagCovers(Void... params) {
		TagCoverList coverList = null;
		try {
			acquireService();
			// Display mode two sends the last session key and family 0; otherwise it sends no key
			// and the current family id. The request's classId and pageNum are not sent.
			if (PlayerState.isDisplayModeTwo()) {
				coverList = service.queryTagCovers(LastSessionStore.getInstance().getSession().getSessionKey(), 0l, request.bigClassId, request.pageSize,
						request.lastItemId);
			} else {
				coverList = service.queryTagCovers(null, FamilyManager.getInstance().getCurrentFamilyId(), request.bigClassId, request.pageSize, request.lastItemId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return coverList;
	}

	protected void notifyResult(TagCoverList result) {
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

	private CallBack<TagCoverList> mCallBack;

	private PageRequestParam request;

	private Exception error;

}
