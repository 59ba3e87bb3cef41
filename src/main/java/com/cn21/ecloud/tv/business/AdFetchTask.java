/*
 * Background task that fetches ad data from the network service and hands it to its AdManager,
 * which caches it; AdManager.fetchAdsInBackground creates and starts it on the activity's work
 * executor.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.AdDataBean;

class AdFetchTask extends BaseServiceTask<Void, Void, Void> {

    private Exception lastError;
    final AdManager owner;

    AdFetchTask(AdManager adManager, BaseActivity activity, int serviceType) {
        super(activity, serviceType);
        this.owner = adManager;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // loadNetServiceOf(false) is called before netService is read. Any exception here, in
            // the fetch or in cacheAd is stored in lastError and printed, and the task still
            // returns null.
            loadNetServiceOf(false);
            AdDataBean adDataBean = netService.getAdData();
            owner.cacheAd(adDataBean);
        } catch (Exception e) {
            lastError = e;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
