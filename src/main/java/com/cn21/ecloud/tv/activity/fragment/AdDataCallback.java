/*
 * Receives results from AdDataLoader and asks MainPageLeftFragment to reload its ad data only when
 * a non-null bean arrives; a null bean and any load error are both ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.ecloud.tv.business.AdDataLoader;

class AdDataCallback implements AdDataLoader.AdLoadListener {
    final MainPageLeftFragment fragment;

    AdDataCallback(MainPageLeftFragment mainPageLeftFragment) {
        this.fragment = mainPageLeftFragment;
    }

    @Override
    public void onAdLoaded(AdDataBean adDataBean) {
        if (adDataBean != null) {
            this.fragment.loadAdData();
        }
    }

    @Override
    public void onError(Exception exception) {

    }
}
