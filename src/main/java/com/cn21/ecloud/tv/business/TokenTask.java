/*
 * Refreshes the content-store access token in the background and reports to an
 * AppStoreTokenLoader.TokenCallback. doInBackground catches any failure into a field, and
 * onPostExecute reads that field to choose onError or onSuccess. The callback is skipped when the
 * loader's activity is finishing.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.service.StoreSessionStore;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.login.SmsLogin;

/**
 * 获取内容商城Token
 */
class TokenTask extends BaseServiceTask<Void,Void,Void> {
    final AppStoreTokenLoader loader;
    final AppStoreTokenLoader.TokenCallback callback;

    private Exception exception;

    TokenTask(AppStoreTokenLoader loader, BaseActivity activity, AppStoreTokenLoader.TokenCallback callback) {
        super(activity);
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // 刷新会话
            new SmsLogin().refreshAccessToken();
            // Only logs whether a token is present after the refresh. The result does not change
            // which callback runs.
            Logger.d("AppStoreFragment","sucess:"+ (StoreSessionStore.getInstance().getAccessToken() != null));
        } catch (Exception e) {
            // Kept for onPostExecute. The failure is never rethrown.
            exception = e;
            Logger.logException("获取内容商城分类列表",e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (!loader.activity.isFinishing() && callback != null) {
            if (exception != null) {
                callback.onError(exception);
            } else {
                // onSuccess means only that refreshAccessToken threw nothing. The access token may
                // still be null.
                callback.onSuccess();
            }
        }
    }
}
