package com.cn21.ecloud.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the expiry screen once a family has been activated or switched to.
 */
class ActivateSuccessReceiver extends BroadcastReceiver {
    final FamilyExpireActivity activity;

    ActivateSuccessReceiver(FamilyExpireActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
