/*
 * Fulfils TagCoverLoader by starting a new PersonCoverListTask on the constructor's executor for
 * every request, with the given TaskOwner as its owner.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PersonCoverLoader implements TagCoverLoader {
	@SuppressWarnings({})
	public PersonCoverLoader(Executor executor, TaskOwner requestSender) {
		mExecutor = executor;
		this.requestSender = requestSender;
	}

	@Override
	public void loadTagCovers(PageRequestParam request, CallBack<TagCoverList> cb) {
		// The caller learns the outcome only through cb, which may be null; in that case the task
		// reports to no one.
		PersonCoverListTask task = new PersonCoverListTask(requestSender, request, cb);
		task.executeOn(mExecutor, new Void[0]);
	}

	private final String TAG = "YtPersonCoverFileLoaderAgent";

	private Executor mExecutor;

	private TaskOwner requestSender;

	private final List<Object> pendingTasks = new ArrayList<Object>();
}
