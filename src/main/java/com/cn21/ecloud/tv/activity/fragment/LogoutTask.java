/*
 * Background task that loads the family service and asks it to log the current user out. Any
 * exception is printed and swallowed, so the task always finishes with a null result.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

class LogoutTask extends BaseServiceTask<Void, Void, Void>
{

    final SettingFragment fragment;

    LogoutTask(SettingFragment fragment, BaseActivity activity, int serviceType)
    {
        super(activity, serviceType);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Loading the service sits inside the try, so a failure there is caught the same way as a
        // failed logout call.
        try {
            loadFamilyService();
            mFamilyService.userLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.isFinishing()) {
            return;
        }
    }

}
