/*
 * Reacts to fetching the user info at start-up. Success loads the user's family list, and an error
 * sends message 11, which leads to login. Both are skipped once the activity is finishing, and the
 * start and cancel events do nothing.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.tv.business.LoginManager;

class StartActivityUserInfoCallback implements LoginManager.LoginCallback {
    final StartActivity startActivity;

    StartActivityUserInfoCallback(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (startActivity.isFinishing()) {
            return;
        }

        //获取用户信息成功后加载出该用户下所有的家庭
        startActivity.loadFamilyList();
    }

    @Override
    public void onLoginError(Throwable error) {
        if (startActivity.isFinishing()) {
            return;
        }
        startActivity.sendResult(11, null);
    }

    @Override
    public void onLoginCancelled() {

    }
}
