/*
 * Fulfils VideoLoader2 by wrapping each request in a new FileListTask owned by the given TaskOwner
 * and running it on the constructor's executor. The outcome reaches only the passed CallBack.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskOwner;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.Executor;

public class VideoFileLoaderAgent2 implements VideoLoader2 {

	@SuppressWarnings({})
	public VideoFileLoaderAgent2(Executor executor, TaskOwner requestSender) {
		mExecutor = executor;
		this.requestSender = requestSender;
	}

	@Override
	public void loadFiles(ListMediaRequestParam param, CallBack<FileList> cb) {
		// 2: video files
		FileListTask task = new FileListTask(requestSender, param, 2, cb);
		// Each call starts its own task, so overlapping requests report separately.
		task.executeOn(mExecutor, new Void[0]);
	}

	private final String TAG = "VideoFileLoaderAgent";

	private Executor mExecutor;

	private TaskOwner requestSender;

}
