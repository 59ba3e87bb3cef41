package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.business.UserIdFetcher;

class BandWidthAccountCallback implements UserIdFetcher.UserIdCallback {
    BandWidthAccountCallback(BindingBandWidthNewActivity activity) {
        this.activity = activity;
    }

    final BindingBandWidthNewActivity activity;

    @Override
    public void onUserIdFetched(String userId, String error) {
        String tmpUserId;
        // When unusedFlag is set, a fixed id replaces the fetched one. The broadband bound to it
        // is looked up in the area chosen, in both cases.
        if (activity.unusedFlag) {
            tmpUserId = "02000000000";
        } else {
            tmpUserId = userId;
        }

        activity.bindingBusiness.loadBroadbandByIp(tmpUserId, activity.areaCode);
    }
}
