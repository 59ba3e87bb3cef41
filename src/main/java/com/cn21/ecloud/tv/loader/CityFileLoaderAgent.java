/*
 * Serves the FileLoader contract by wrapping each request in a new background task and starting it
 * on the executor given at construction. Time-structure requests go to TimeStructureTask2 and
 * picture pages go to PicFileListTask. Results and errors reach the caller only through the passed
 * CallBack.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class CityFileLoaderAgent implements FileLoader {
	@SuppressWarnings({})
	public CityFileLoaderAgent(Executor executor, TaskOwner requestSender) {
		mExecutor = executor;
		this.requestSender = requestSender;
	}

	@Override
	public void loadTimeStructure(String classId, String bigClassId, String startDate, String endDate, CallBack<TimeStructure> cb) {
		// Each call builds its own task, so overlapping requests report to their own callbacks.
		TimeStructureTask2 task = new TimeStructureTask2(requestSender, classId, bigClassId, startDate, endDate, cb);
		task.executeOn(mExecutor, new Void[0]);
	}

	@Override
	public void loadPicFiles(FileRequestParam param, CallBack<PicFileList> cb) {
		PicFileListTask task = new PicFileListTask(requestSender, param, cb, 0);
		task.executeOn(mExecutor, new Void[0]);
	}

	private final String TAG = "YtCityFileLoaderAgent";

	private Executor mExecutor;

	private TaskOwner requestSender;

	private final List<Object> pendingTasks = new ArrayList<Object>();
}
