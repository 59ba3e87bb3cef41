/*
 * Receives the speed test items. On success it stores them on the activity, shows them in the
 * adapter and starts testing from index 0; on failure it shows the error message.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.tv.business.SpeedTestManager;

import java.util.List;

class NetTestCallback implements SpeedTestManager.SpeedTestCallback {
    final NetTestActivity activity;

    NetTestCallback(NetTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<SpeedTestManager.SpeedTestItem> result) {
        this.activity.items = result;
        this.activity.adapter.setData(result);
        this.activity.startTestFrom(0);
    }

    @Override
    public void onError(Exception e) {
        // A null exception is shown with a null message.
        this.activity.showLoadError(e != null ? e.getMessage() : null);
    }
}
