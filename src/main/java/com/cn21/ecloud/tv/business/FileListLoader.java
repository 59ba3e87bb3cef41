/*
 * Loads a paged file list for one screen. loadCachedFiles starts a CacheReadTask that returns the
 * locally cached first page. load starts a network task chosen by listMode: FolderFileListTask
 * when listMode is 1, RootFileListTask otherwise. The tasks read cacheFileName, pageNum and
 * callback directly and report through FileListCallback only while isCallbackActive holds. Only
 * the latest network task is kept in runningTask, and each new load cancels the previous one
 * first.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.ArrayList;

public class FileListLoader {
    private BaseActivity activity;
    String cacheFileName;
    private int listMode;
    FileListCallback callback;
    /**
     * Read by both network tasks in their listFiles call; it starts at 1 and setPageNum changes it
     * for later loads.
     */
    int pageNum = 1;
    private CancelableTask runningTask;

    public interface FileListCallback {
        void onLoadStart();
        void onLoadComplete(Exception lastError, FileList fileList, int pageIndex, int pageSize, boolean replace);
        void onLoadingChanged(boolean isLoading);
        void onCachedFilesLoaded(ArrayList<File> files);
    }

    public FileListLoader(BaseActivity activity, String cacheMediaFile, int listMode, FileListCallback callback) {
        this.activity = activity;
        this.listMode = listMode;
        this.callback = callback;
        this.cacheFileName = cacheMediaFile;
    }

    public void setPageNum(int pageNum){
        this.pageNum = pageNum;
    }

    public void cancelLoading() {
        if (runningTask != null) {
            runningTask.cancel();
            runningTask = null;
        }
    }

    final boolean isCallbackActive() {
        return callback != null && !activity.isFinishing();
    }

    public void loadCachedFiles() {
        activity.autoCancel(new CacheReadTask(this).executeOnExecutor(activity.getWorkExecutor()));
    }

    public void load(int pageIndex, int pageSize, boolean loading, boolean replace) {
        // Cancelling first drops the previous network task, so only the newest request is tracked
        // in runningTask.
        cancelLoading();
        if (listMode == 1)
            runningTask = createFolderFileListTask(pageIndex, pageSize, loading, replace);
        else
            runningTask = createRootFileListTask(pageIndex,pageSize, loading, replace);

        activity.autoCancel(runningTask);
    }

    private AsyncTaskBase<Integer, Void, FileList> createFolderFileListTask(int pageIndex, int pageSize, boolean loading, boolean replace) {
        return new FolderFileListTask(this, activity, loading, pageIndex, pageSize, replace).executeOnExecutor(activity.getWorkExecutor(), new Integer[0]);
    }
    private CancelableTask createRootFileListTask(int pageIndex, int pageSize, boolean loading,boolean replace) {
        return new RootFileListTask(this, activity, loading, pageIndex, pageSize, replace).executeOnExecutor(activity.getWorkExecutor(), new Integer[0]);
    }
}
