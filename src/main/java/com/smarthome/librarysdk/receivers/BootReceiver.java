/*
 * Receives broadcasts, logs each intent's action and keeps the delivering context in mContext,
 * overwriting it on every broadcast.
 */
package com.smarthome.librarysdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smarthome.common.util.Logger;

public class BootReceiver extends BroadcastReceiver {
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(  "BootReceiver____BootReceiver receiver---->" + intent.getAction());
        mContext = context;
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {//android.intent.action.BOOT_COMPLETED
        }
    }
}
