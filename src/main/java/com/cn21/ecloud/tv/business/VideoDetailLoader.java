/*
 * Starts paged video-detail queries for a single source id on the activity's work executor, and
 * delivers each page to the caller's CallBack.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.android.util.CancelableTask;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

public class VideoDetailLoader {
    BaseActivity activity;
    long sourceId;
    private CancelableTask pendingTask;

    public VideoDetailLoader(BaseActivity activity, long sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    public void loadVideoDetails(int pageNum, int pageSize, CallBack<List<File>> callback) {
        // Passes service type 2 to the task, and replaces any earlier pending task reference
        // without cancelling it.
        pendingTask = new VideoDetailTask(this, activity, 2, pageNum, pageSize, callback).executeOnExecutor(activity.getWorkExecutor());
    }
}
