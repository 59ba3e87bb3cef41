package com.cn21.ecloud.tv.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the local storages when a storage is mounted or removed.
 */
class StorageReceiver extends BroadcastReceiver {
    final LocalFileManagerFragment fragment;

    StorageReceiver(LocalFileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadStorage();
    }
}
