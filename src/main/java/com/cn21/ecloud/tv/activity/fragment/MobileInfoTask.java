/*
 * Fetches the user's mobile info from the family service on a background thread and stores it on
 * the settings fragment back on the UI thread. A failed call is printed and leaves the result
 * null. That null is still written to the fragment unless the fragment is finishing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.MobileInfo;

class MobileInfoTask extends BaseServiceTask<Void, Void, MobileInfo>
{
    final SettingFragment fragment;

    private Exception exception;

    MobileInfoTask(SettingFragment fragment, BaseActivity activity, int serviceType)
    {
        super(activity, serviceType);
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MobileInfo doInBackground(Void... params) {
        return queryMobileInfo(params);
    }

    @Override
    protected void onPostExecute(MobileInfo info) {
        onMobileInfoLoaded(info);
    }

    protected MobileInfo queryMobileInfo(Void... params) {
        MobileInfo info = null;
        try {
            loadFamilyService();
            info = mFamilyService.getMobileInfo();
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }

        return info;
    }

    protected void onMobileInfoLoaded(MobileInfo mobileInfo) {
        // A finishing fragment keeps its previous mobileInfo untouched.
        if (fragment.isFinishing()) {
            return;
        }

        fragment.mobileInfo = mobileInfo;
    }

}
