/*
 * Fetches a page of store videos for an album and category in the background and delivers it to a
 * VideoListLoader.VideoListCallback. loadVideoList catches any failure into the exception field
 * and returns null. deliverVideoList runs in onPostExecute, reads that field, and calls onError or
 * onVideoListLoaded. It stays silent when the loader's activity is finishing or no callback was
 * given.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

class VideoListTask extends BaseServiceTask {
    final VideoListLoader loader;
    final Long albumId;
    final Long categoryId;
    final Integer pageIndex;
    final Integer pageSize;
    final int sortType;
    final int filterType;
    final VideoListLoader.VideoListCallback callback;
    /**
     * This field is written on the background thread and read after execution. If it is non-null,
     * it selects onError.
     */
    private Exception exception;

    VideoListTask(VideoListLoader loader, BaseActivity activity, int displayFlag, Long albumId, Long categoryId,Integer pageIndex,Integer pageSize,int sortType,int filterType,
                  VideoListLoader.VideoListCallback callback) {
        super(activity,displayFlag);
        this.loader = loader;
        this.albumId = albumId;
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sortType = sortType;
        this.filterType = filterType;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The loader always passes new Void[0], so this cast to Void[] succeeds at runtime.
        return loadVideoList((Void[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // The result is null after a failure, and the cast of null passes.
        deliverVideoList((AppStoreVideoList) o);
    }

    protected AppStoreVideoList loadVideoList(Void... params) {
        AppStoreVideoList appStoreVideoList = null;
        try {
            // This must run before storeService is used below.
            loadStoreService();
            appStoreVideoList = storeService.listAppStoreVideos(albumId,categoryId,pageIndex,pageSize,sortType,filterType);
        } catch (Exception e){
            exception = e;
            Logger.logException("获取内容商城视频专辑列表",e);
            e.printStackTrace();
        }
        // A service that returns null without throwing leads to onVideoListLoaded(null).
        return appStoreVideoList;
    }

    protected void deliverVideoList(AppStoreVideoList videoList) {
        // Results for a finishing activity are dropped, and neither callback method runs.
        if (!loader.activity.isFinishing() && callback != null) {
            if (exception != null) {
                callback.onError(exception);
            } else {
                callback.onVideoListLoaded(videoList);
            }
        }
    }
}
