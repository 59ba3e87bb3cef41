/*
 * Handles the outcome of the app-store token request for an AppStoreFragment. Both outcomes first
 * dismiss the loading indicator. On success the fragment loads its categories. On failure a toast
 * is shown, the message is logged and the fragment shows its error view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.business.AppStoreTokenLoader;
import com.cn21.ecloud.util2.AppUtil;

class AppStoreTokenListener implements AppStoreTokenLoader.TokenCallback {
    final AppStoreFragment appStoreFragment;

    AppStoreTokenListener(AppStoreFragment appStoreFragment) {
        this.appStoreFragment = appStoreFragment;
    }

    @Override
    public void onSuccess() {
        appStoreFragment.dismissLoading();
        appStoreFragment.loadCategories();
    }

    @Override
    public void onError(Exception e) {
        appStoreFragment.dismissLoading();
        AppUtil.showToast(appStoreFragment.activity, "加载失败");
        Logger.e("AppStoreFragment", "GetTokenListener-onFailed:" + e.getMessage());
        appStoreFragment.showError();
    }
}
