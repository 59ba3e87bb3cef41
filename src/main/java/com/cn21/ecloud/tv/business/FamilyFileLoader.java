/*
 * Gives a screen one entry point for family-file requests that each run as a separate task on the
 * activity's work executor. The tasks read the loader's activity, callback and folderId fields
 * when they finish, and report back through FileCallback.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.android.util.CancelableTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.List;

/**
 * Starts family file tasks on the activity's work executor. Only the most recently started task is
 * kept, so cancel() stops just that one.
 */
public class FamilyFileLoader {
    BaseActivity activity;
    FileCallback callback;
    /**
     * Set only by the three-argument constructor and stays null otherwise; NewestFileListTask
     * reads it.
     */
    Long folderId;

    public static interface FileCallback {
        void onSuccess(List<File> result, boolean hasMore);
        void onError(Exception e);
    }

    /**
     * Each load or mark call overwrites this reference, so an earlier task that is still running
     * can no longer be cancelled through the loader.
     */
    private CancelableTask pendingTask;

    //最新上传的家庭照片
    public FamilyFileLoader(BaseActivity activity, FileCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public FamilyFileLoader(BaseActivity activity, Long folderId, FileCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.folderId = folderId;

    }

    public void loadNewestFiles(int pageNum, int pageSize, Integer mediaType) {
        pendingTask = new NewestMediaTask(this, activity, mediaType, pageNum, pageSize).executeOnExecutor(activity.getWorkExecutor());
    }

    public void loadNewestFileList( int pageNum, int pageSize, Integer mediaType){
        pendingTask = new NewestFileListTask( this, activity,  mediaType,  pageNum,  pageSize).executeOnExecutor(activity.getWorkExecutor());
    }

    public void markNewestRead() {
        pendingTask = new MarkReadTask(this, activity).executeOnExecutor(activity.getWorkExecutor());
    }

    /**
     * The reference is cleared after cancelling, so a repeated cancel does nothing.
     */
    public void cancel() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = null;
    }
}
