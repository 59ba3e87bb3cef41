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
        // When unusedFlag is set, a fixed id replaces the fetched one. Binding is requested with
        // bindingParam in both cases.
        if (activity.unusedFlag) {
            tmpUserId = "02000000000";
        } else {
            tmpUserId = userId;
        }

        activity.bindingBusiness.requestBinding(tmpUserId, activity.bindingParam);
    }
}
