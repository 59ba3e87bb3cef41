/*
 * Asks the service for the time structure of a class within a date range on a background task and
 * delivers it to an optional CallBack. The four query values are fixed at construction. Any
 * exception from acquiring the service or from the query is kept in error, the result stays null,
 * and notifyResult reports onError. Cancellation adds a CancellationException only when nothing
 * failed before.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.base.task.DefaultServiceTask;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

public class TimeStructureTask2 extends DefaultServiceTask {
	private final String TAG = "YtGetTimeStructureTask";

	private String classId;

	private String bigClassId;

	private String beginDate;

	private String endDate;

	public TimeStructureTask2(TaskOwner owner, String classId, String bigClassId, String beginDate, String endDate, CallBack<TimeStructure> cb) {
		super(owner);
		this.classId = classId;
		this.bigClassId = bigClassId;
		this.mCallBack = cb;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	@Override
	protected void onPreExecute() {
		if (mCallBack != null)
			mCallBack.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs a Void[] params array at runtime.
		return loadTimeStructure((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((TimeStructure) result);
	}

	@Override
	protected void onCancelled() {
		if (error == null)
			error = new CancellationException("user cancel the task");
		notifyResult(null);
	}

	protected TimeStructure loadTimeStructure(Void... params) {
		TimeStructure timeStructure = null;
		try {
			acquireService();
			// Display mode two sends the last session key with family id 0; otherwise the key is
			// null and the current family id is sent.
			if (PlayerState.isDisplayModeTwo()) {
				timeStructure = service.queryTimeStructure(LastSessionStore.getInstance().getSession().getSessionKey(), 0l, classId, bigClassId, beginDate, endDate);
			} else {
				timeStructure = service.queryTimeStructure(null, FamilyManager.getInstance().getCurrentFamilyId(), classId, bigClassId, beginDate, endDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return timeStructure;
	}

	protected void notifyResult(TimeStructure result) {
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

	private CallBack<TimeStructure> mCallBack;

	private Exception error;
}
