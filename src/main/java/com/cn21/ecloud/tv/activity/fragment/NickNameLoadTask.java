package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;

/**
 * Loads the user's nickname in the background and shows it masked in the title bar, falling back
 * to defaultName.
 */
class NickNameLoadTask extends BaseServiceTask {
    final MainPageTitleBarFragment fragment;
    final String defaultName;
    private Exception exception;

    NickNameLoadTask(MainPageTitleBarFragment mainPageTitleBarFragment, BaseActivity baseActivity, String str) {
        super(baseActivity);
        this.fragment = mainPageTitleBarFragment;
        this.defaultName = str;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadNickName((Void[])objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showNickName((String)obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String loadNickName(Void... voidArr) {
        try {
            loadNetService();
            UserInfoExt userInfoExt = this.netService.getUserInfoExt();
            // Null info or an empty nickname returns null, so showNickName falls back to
            // defaultName.
            return (userInfoExt == null || TextUtils.isEmpty(userInfoExt.nickName)) ? null: userInfoExt.nickName;
        } catch(Exception exception) {
            exception.printStackTrace();
            // The error is kept and null is returned, so a failed load also shows the masked
            // default name.
            this.exception = exception;
            Logger.d("MainPageTitleBarFragment", "initPictureDownloadMinSize Exception:" + (exception == null ? "e == null": exception.getMessage()));
            return null;
        }
    }

    protected void showNickName(String str) {
        // Nothing is shown if the fragment is finishing or display mode two is off.
        if(!this.fragment.isFinishing() && PlayerState.isDisplayModeTwo()) {
            String decryptChinaMobileAccount ;
            // Both branches mask the name through maskPhoneNumber before display.
            if(TextUtils.isEmpty(str)) {
                decryptChinaMobileAccount = NetUtils.maskPhoneNumber(this.defaultName);
                this.fragment.currentNameText.setText(decryptChinaMobileAccount);
                return;
            }
            decryptChinaMobileAccount = NetUtils.maskPhoneNumber(str);
            this.fragment.currentNameText.setText(decryptChinaMobileAccount);
        }
    }

}
