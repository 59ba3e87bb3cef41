package com.cn21.ecloud.tv.business;

import com.cn21.lib.common.AsyncTaskBase;
import com.cn21.ecloud.tv.BaseActivity;

public class BusinessTaskRunner {

    BaseActivity activity;

    public BusinessTaskRunner(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts an AlbumListTask for folderId and fileId on the activity's work executor, then
     * registers the running task with the activity.
     */
    public void runTask(TaskCallback callback, long folderId, long fileId) {
        AlbumListTask albumListTask = new AlbumListTask(this, activity, callback);
        AsyncTaskBase task = albumListTask.executeOn(activity.getWorkExecutor(), folderId, fileId);
        activity.addTask(task);
    }

    public interface TaskCallback {
        void onSuccess(Object obj);
        void onError(Exception exception);
    }
}
