/*
 * Fetches the user's nickname through the net service in the background and shows it, passed
 * through NetUtils.maskPhoneNumber, in the title bar fragment's currentNameText. A missing, empty
 * or failed result falls back to the defaultName given at construction. The name is shown only in
 * display mode two and while the fragment is not finishing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;

class NickNameLoadTask extends BaseServiceTask {
    final MainPageTitleBarFragment fragment;
    final String defaultName;
    private Exception exception;

    NickNameLoadTask(MainPageTitleBarFragment mainPageTitleBarFragment, BaseActivity baseActivity, String defaultName) {
        super(baseActivity);
        this.fragment = mainPageTitleBarFragment;
        this.defaultName = defaultName;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadNickName((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNickName((String)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String loadNickName(Void... params) {
        try {
            loadNetService();
            UserInfoExt userInfoExt = this.netService.getUserInfoExt();
            // Returns null for null info or an empty nickname, which showNickName treats the same
            // as a failure.
            return (userInfoExt == null || TextUtils.isEmpty(userInfoExt.nickName)) ? null: userInfoExt.nickName;
        } catch(Exception exception) {
            exception.printStackTrace();
            // Errors are swallowed: the exception is stored and logged and null is returned, so
            // onPostExecute still runs and shows the default name.
            this.exception = exception;
            Logger.d("MainPageTitleBarFragment", "initPictureDownloadMinSize Exception:" + (exception == null ? "e == null": exception.getMessage()));
            return null;
        }
    }

    protected void showNickName(String nickName) {
        // Otherwise nothing is shown and the text view keeps its current text.
        if(!this.fragment.isFinishing() && PlayerState.isDisplayModeTwo()) {
            String maskedName ;
            if(TextUtils.isEmpty(nickName)) {
                maskedName = NetUtils.maskPhoneNumber(this.defaultName);
                this.fragment.currentNameText.setText(maskedName);
                return;
            }
            maskedName = NetUtils.maskPhoneNumber(nickName);
            this.fragment.currentNameText.setText(maskedName);
        }
    }

}
