/*
 * Refreshes the content-store access token through a TokenTask on the activity's work executor.
 * Each new call cancels the task in flight, and the activity's autoCancel also tracks it.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.CancelableTask;
import com.cn21.ecloud.tv.BaseActivity;

/**
 * 获取内容商城Token
 */
public class AppStoreTokenLoader {
    BaseActivity activity;

    private CancelableTask task;

    public AppStoreTokenLoader(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * 获取内容商城的服务Token
     */
    public void getAppStoreToken(TokenCallback callback) {
        // Only the newest token request can reach its callback, because the older task is
        // cancelled here.
        cancelRequest();
        task = new TokenTask(this,activity, callback).executeOn(activity.getWorkExecutor(), new Void[0]);
        activity.autoCancel(task);
    }

    public void cancelRequest() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public interface TokenCallback {
        void onSuccess();
        void onError(Exception e);
    }


}
