/*
 * Loads the user info from the net service in the background. Unless the settings fragment is
 * finishing, it then saves the info on the fragment and shows its space figures. A failed request
 * is printed and logged, and its null result is ignored by the UI step.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;

class UserInfoTask extends BaseServiceTask<Void, Void, UserInfo>
{

    final SettingFragment fragment;

    UserInfoTask(SettingFragment fragment, BaseActivity activity, int serviceType)
    {
        super(activity, serviceType);
        this.fragment = fragment;
    }

    @Override
    protected UserInfo doInBackground(Void... params) {
        return queryUserInfo(params);

    }

    @Override
    protected void onPostExecute(UserInfo result) {
        onUserInfoLoaded(result);
    }

    protected UserInfo queryUserInfo(Void... params)
    {
        UserInfo userInfo = null;
        try {
            // Loading the service inside the try means a failure during service setup is handled
            // like a failed request.
            loadNetService();
            userInfo = netService.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException("get user info type:1", e);
        }

        return userInfo;
    }

    protected void onUserInfoLoaded(UserInfo userInfo)
    {
        if (fragment.isFinishing()) {
            return;
        }

        if (userInfo != null) {
            fragment.saveUserInfo(userInfo);

            fragment.showSpace(userInfo);
        }
    }

}
