/*
 * Loads one page of store videos and keeps at most one request in flight. A new request cancels
 * the old VideoListTask, starts another on the activity's work executor, and registers it with
 * autoCancel.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.tv.BaseActivity;

public class VideoListLoader {
    BaseActivity activity;

    private CancelableTask task;

    public VideoListLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public void requestVideoList(Long albumId, Long categoryId ,Integer pageIndex, Integer pageSize,int sortType,int filterType,VideoListCallback callback) {
        // Cancelling here stops an older, slower request from delivering after a newer one starts.
        cancelRequest();
        task = new VideoListTask(this,activity,2,albumId,categoryId,pageIndex,pageSize,sortType,filterType,callback)
                .executeOn(activity.getWorkExecutor(), new Void[0]);
        activity.autoCancel(task);
    }

    public void cancelRequest() {
        if (task != null) {
            task.cancel();
            // Resetting to null makes a second cancelRequest do nothing.
            task = null;
        }
    }

    public interface VideoListCallback {
        void onVideoListLoaded(AppStoreVideoList videoList);
        void onError(Exception e);
    }
}
