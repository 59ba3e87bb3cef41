/*
 * Fulfils FileLoader by creating one task per call on the shared executor, with answers given only
 * through the passed CallBack. Picture pages go to PersonPicFileListTask, which queries under a
 * fixed human tag, and time structures go through TimeStructureTask2.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PersonFileLoader implements FileLoader {
	@SuppressWarnings({})
	public PersonFileLoader(Executor executor, TaskOwner requestSender) {
		mExecutor = executor;
		this.requestSender = requestSender;
	}

	@Override
	public void loadTimeStructure(String classId, String bigClassId, String startDate, String endDate, CallBack<TimeStructure> cb) {
		TimeStructureTask2 task = new TimeStructureTask2(requestSender, classId, bigClassId, startDate, endDate, cb);
		task.executeOn(mExecutor, new Void[0]);
	}

	@Override
	public void loadPicFiles(FileRequestParam param, CallBack<PicFileList> cb) {
		// The request's bigClassId has no effect on this path, because PersonPicFileListTask sends
		// ClientConfig.humanTag in that position.
		PersonPicFileListTask task = new PersonPicFileListTask(requestSender, param, cb, 0);
		task.executeOn(mExecutor, new Void[0]);
	}

	private final String TAG = "YtPersonFileLoaderAgent";

	private Executor mExecutor;

	private TaskOwner requestSender;

	private final List<Object> pendingTasks = new ArrayList<Object>();
}
