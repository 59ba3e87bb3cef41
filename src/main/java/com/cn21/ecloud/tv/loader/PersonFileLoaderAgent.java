/*
 * Implements PhotoLoader by creating one task per request and running it on the executor given at
 * construction. Each task gets this agent as owner, plus the shared TaskController and the
 * callback.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.common.util.TaskController;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.sdk.family.common.CallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PersonFileLoaderAgent implements PhotoLoader {
	private final String TAG = "YtPersonFileLoaderAgent";
	private final List<Object> pendingTasks = new ArrayList<Object>();
	
	private Executor mExecutor;
	private TaskController client;
	
	public PersonFileLoaderAgent(Executor executor, TaskController client) {
		mExecutor = executor;
		this.client = client;
	}

    @Override
    public void loadTimeStructure(String bigClassId, String classId, String beginDate, String endDate,
            String interval, Long familyId,
            CallBack<SPhotoTimeStructure> callback) {
        // The interface's argument order is rearranged here to match the TimeStructureTask
        // constructor, which takes the dates and interval before the class ids.
        TimeStructureTask task = new TimeStructureTask(this, client, callback, beginDate, endDate, interval, bigClassId, classId, familyId);
        // The empty Integer array matches the Integer[] cast in the task's doInBackground.
        task.executeOn(mExecutor, new Integer[0]);
    }

	@Override
	public void loadPhotoList(FileRequestParam requestParam,
			CallBack<PhotoFileList> callback) {
		PhotoFileListTask task = new PhotoFileListTask(this, client, callback, requestParam);
		task.executeOn(mExecutor, new Integer[0]);
	}
	
}
