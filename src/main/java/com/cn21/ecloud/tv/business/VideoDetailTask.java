/*
 * Queries one page of app-store video details for the loader's source id and converts them into
 * File objects for a CallBack. onPreExecute notifies the callback, queryDetails fetches and
 * converts the page, and deliverResult sends the list or the stored exception.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.analysis.bean.AppStoreVideoDetailList;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

class VideoDetailTask extends BaseServiceTask {
    private Exception error;
    final VideoDetailLoader owner;
    final int pageNum;
    final int pageSize;
    final CallBack callback;
    private long mStartTime = System.currentTimeMillis();

    VideoDetailTask(VideoDetailLoader videoDetailLoader, BaseActivity activity, int serviceType,

                    int pageNum, int pageSize, CallBack callback) {
        // The serviceType chosen by the loader goes to the base task.
        super(activity, serviceType);

        this.owner = videoDetailLoader;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryDetails((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((List<File>)result);
    }

    protected List<File> queryDetails(Void... arg0) {
        mStartTime = System.currentTimeMillis();
        List<File> files = null;
        try {
            loadStoreService();
            // The two trailing arguments are fixed at 2 for every page.
            AppStoreVideoDetailList detailList = storeService.listAppStoreVideoDetails(owner.sourceId, pageNum, pageSize, 2, 2);
            // An empty or null detail list leaves files null, so the callback then receives null
            // rather than an empty list.
            if (detailList != null && detailList.list.size() > 0) {
                files =  AppUtil.fromAppStoreVideoList(detailList.list, owner.sourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return files;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * Skips delivery while the activity is finishing; without a callback the result is dropped.
     */
    protected void deliverResult(List<File> result) {
        if (owner.activity.isFinishing()) {
            return;
        }

        long offset = System.currentTimeMillis() - mStartTime;

        if (callback != null) {

            if (error == null) {
                callback.onPostExecute(result);

            } else {
                callback.onError(error);
            }

        }
    }

}
