/*
 * Receives the "com.amt.message" broadcast and turns its placement, page and action extras into
 * calls that show or hide ads through AdDataManager. Every extra of every received intent is
 * logged first, whatever its action.
 */
package com.smarthome.librarysdk.controller_br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.data.AdDataManager;

public class MessageControllerBr extends BroadcastReceiver {
    private final String TAG = "MessageControllerBr__";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "onReceive---->:" + intent.getAction());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Logger.i(TAG + "Bundle  key = " + key + ",   value = " + bundle.get(key));
            }
        }
        // Other actions are only logged; placement defaults to -1 when the extra is absent.
        if ("com.amt.message".equals(intent.getAction())) {
            int placement = intent.getIntExtra("placement", -1);
            String page = intent.getStringExtra("page");
            String action = intent.getStringExtra("action");
            controlMessage(placement, page, action);
        }
    }

    public void controlMessage(int placement, String page, String action) {
        Logger.i(TAG + "controlMessage  placement = " + placement + ", page = " + page + ", action = " + action);
        // An absent placement (-1) blocks start and stop but not stopAll, which needs no
        // placement; for example placement -1 with action "start" does nothing. An empty or
        // unknown action is ignored.
        if (placement != -1 || "stopAll".equals(action)) {
            if (!TextUtils.isEmpty(action)) {
                if ("start".equals(action)) {
                    AdDataManager.showAd(placement, page);
                } else if ("stop".equals(action)) {
                    AdDataManager.hideAd(placement, page);
                } else if ("stopAll".equals(action)) {
                    AdDataManager.hideAllAd();
                }
            }
        }
    }
}
