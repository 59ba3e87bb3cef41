/*
 * Copies storage media broadcasts into the shared StoragePathManager. The removed, shared and
 * mounted actions each map to the matching Environment state constant. Any other action is only
 * logged and changes no state.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.StoragePathManager;

/**
 * 功能：盘符改变广播接收器
 */
public class StorageVolumeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every action is logged, including those that leave the state unchanged.
        Logger.d("StorageVolumeChangeReceiver", action);
        if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            StoragePathManager.getInstance().setStorageState(Environment.MEDIA_REMOVED);
        } else if (Intent.ACTION_MEDIA_SHARED.equals(action)) {
            StoragePathManager.getInstance().setStorageState(Environment.MEDIA_SHARED);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            StoragePathManager.getInstance().setStorageState(Environment.MEDIA_MOUNTED);
        }
    }
}
