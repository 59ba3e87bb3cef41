/*
 * Loads the extended user info in the background and shows its avatar and masked nickname on the
 * SMS verification fragment. loadUserInfo returns null on any failure and keeps the exception;
 * showUserInfo then leaves both views unchanged.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.tv.BaseActivity;

class UserInfoLoadTask extends BaseServiceTask<Void, Void, UserInfoExt> {
    private Exception exception;
    final SmsSecondVerifyRxFragment smsVerifyFragment;

    UserInfoLoadTask(SmsSecondVerifyRxFragment smsSecondVerifyRxFragment, BaseActivity baseActivity, int serviceType) {
        super(baseActivity, serviceType);
        smsVerifyFragment = smsSecondVerifyRxFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserInfoExt doInBackground(Void... params) {
        return loadUserInfo(params);
    }

    @Override
    protected void onPostExecute(UserInfoExt userInfoExt) {
        showUserInfo(userInfoExt);
    }

    protected UserInfoExt loadUserInfo(Void... voidArr) {
        UserInfoExt userInfo;
        try {
            // netService must be loaded before getUserInfoExt is called on it.
            loadNetServiceOf(false);
            userInfo = netService.getUserInfoExt();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            Logger.d(SmsSecondVerifyRxFragment.TAG, "initPictureDownloadMinSize Exception:" + (e == null ? "e == null" : e.getMessage()));
            userInfo = null;
        }
        return userInfo;
    }

    protected void showUserInfo(UserInfoExt userInfoExt) {
        // Skips all view updates once the fragment is finishing.
        if (!smsVerifyFragment.isFinishing()) {
            if (!(userInfoExt == null || TextUtils.isEmpty(userInfoExt.headPortraitUrl))) {
                // Loads the avatar as a bitmap with the default user icon as placeholder and
                // caches the source data on disk; this is skipped when the URL is empty.
                Glide.with(smsVerifyFragment.getActivity()).load(userInfoExt.headPortraitUrl).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).placeholder(R.drawable.user_default_icon).into(smsVerifyFragment.memberIcon);
            }
            if (!(userInfoExt == null || TextUtils.isEmpty(userInfoExt.nickName))) {
                // The nickname is passed through maskPhoneNumber before it is shown.
                smsVerifyFragment.userNameText.setText(NetUtils.maskPhoneNumber(userInfoExt.nickName));
            }
        }
    }
}
