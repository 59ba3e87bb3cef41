/*
 * Asks the server whether the current family's account supports storage expansion and caches the
 * answer as 0 or 1 in AppPreferences for ExpansionHelper.isExpansionDue. The background step
 * returns the account only when expansion is supported. The post-execute step calls onSuccess or
 * onError depending on whether an exception was recorded.
 */
package com.cn21.ecloud.tv.business;

import android.text.TextUtils;

import com.cn21.lib.common.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;

final class ExpansionSupportTask extends NormalPriorityTask<Void, Void, String> {

    final BaseActivity activity;
    final ExpansionHelper.ExpansionCallback callback;

    private Exception exception;

    ExpansionSupportTask(BaseActivity taskActivity, BaseActivity activity, ExpansionHelper.ExpansionCallback callback) {
        super(taskActivity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return checkSupportInBackground(voids);
    }

    @Override
    protected void onPostExecute(String account) {
        ExpansionSupportTask.this.deliverExpansionResult(account);
    }

    protected String checkSupportInBackground(Void... voids) {
        try {
            String account = PluginAccountReader.queryAccount(ApplicationEx.app);
            // An empty account skips the server call and leaves the cached status unchanged; with
            // no exception recorded, the callback still gets onSuccess with null.
            if (!TextUtils.isEmpty(account)) {
                loadFamilyService();

                // A missing current family throws here and, like any server failure, is caught
                // below and reported through onError.
                long currentFamilyID = FamilyManager.getInstance().getCurrentFamily().id;

                long status = mFamilyService.getBusiAccountStatus(currentFamilyID, account);
                boolean supportExpansion = status == 0L;
                if (supportExpansion) {
                    AppPreferences.setBusiAccountStatus(ApplicationEx.app, 0);
                    return account;
                }
                AppPreferences.setBusiAccountStatus(ApplicationEx.app, 1);
            }
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            Logger.logException("检测是否支持扩容", e);
        }

        return null;
    }

    protected void deliverExpansionResult(String account) {
        // Nothing is delivered once the activity is finishing or when no callback was given.
        if (activity.isFinishing() || callback == null) {
            return;
        }

        if (exception == null) {
            callback.onSuccess(account);
        } else {
            callback.onError(exception);
        }
    }
}
