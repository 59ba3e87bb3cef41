/*
 * Starts a file-list page load and keeps its handle so it can be cancelled; results go to the
 * FileListCallback, which receives the files and whether more pages remain.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.List;

public class FileListManager {
    BaseActivity activity;
    FileListCallback callback;
    private CancelableTask loadTask;

    public FileListManager(BaseActivity activity, FileListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadFiles(int fileType, int pageIndex, int pageSize) {
        FamilyFavoriteTask task = new FamilyFavoriteTask(this, activity, fileType,
                pageIndex, pageSize);
        // Only the latest load is tracked: starting another replaces the handle without cancelling
        // the earlier load, and the handle is not registered with the activity.
        loadTask = task.start(activity.getWorkExecutor());
    }

    public void cancel() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = null;
    }

    public interface FileListCallback {
        void onFilesLoaded(List<File> files, boolean hasMore);

        void onFilesError(Exception e);
    }
}
