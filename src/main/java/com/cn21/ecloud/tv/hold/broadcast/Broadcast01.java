/*
 * Copies a boolean extra from each received intent into the static PlayerState.isCasting flag and
 * logs the value. A missing extra counts as false. A null intent is only logged and leaves the
 * flag unchanged.
 */
package com.cn21.ecloud.tv.hold.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.PlayerState;

public class Broadcast01
  extends BroadcastReceiver {
    public Broadcast01() {
    }
    
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            boolean mergeSuccess = intent.getBooleanExtra("tinkerPacthMergeSucess", false);
            Logger.d("Broadcast01", "tinkerPacthMergeSucess:" + mergeSuccess);
            PlayerState.isCasting = mergeSuccess;
        } else {
            Logger.d("Broadcast01", "intent == null:");
        }
    }
}
