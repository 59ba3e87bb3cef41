/*
 * Owns the transfer engine. On create it opens a per-account database, wraps it in a DAO, builds a
 * TransferManager, attaches the listener and starts it; on destroy it shuts the manager down.
 * sendTransferBroadcast publishes transfer events as broadcasts that carry the transfer id and
 * name.
 */
package com.cn21.ecloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.transfer.TransferManager;
import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.dao.TransferDao;

/**
 * 功能：传输后台服务
 */
public class TransferService extends Service {

    /**
     * Static and computed once when the class loads, from the last login name, so a later account
     * change in the same process keeps the earlier database name.
     */
    public static final String dbPath = AppPreferences.getLastLoginName(ApplicationEx.app) + "transfertask.db";
    private TransferManager transferManager;

    /**
     * Receives this service instance and is registered with the manager in init.
     */
    TransferManager.TransferListener transferListener = new TransferListener(this);

    private class TransferBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder has no methods, so binding gives callers no API; a new binder is returned on
        // each bind.
        return new TransferBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        Logger.d(this.getClass().getSimpleName(), "create transfer service");
    }

    private void init() {
        TransferDatabase database = new TransferDatabase(dbPath);
        database.initialize(this);
        TransferDao transferDao = new TransferDao(database);
        transferManager = new TransferManager(transferDao);
        // Added before start, so the listener is in place before the manager begins work.
        transferManager.addListener(transferListener);
        transferManager.start(this, 1, StoragePathManager.getInstance().getTxtempPath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the manager that init started; onCreate must have run, because transferManager is
        // only assigned there.
        transferManager.shutdown();
        Logger.d(this.getClass().getSimpleName(), "destroy transfer service");
    }

    final void sendTransferBroadcast(String action, long transfeId, String taskName, Bundle
            extra) {
        Intent intent = new Intent(action);
        intent.putExtra("transferId", transfeId);
        intent.putExtra("transferName", taskName);
        if (extra != null) {
            // These extras are added after the id and name, so an extra using the key "transferId"
            // or "transferName" overwrites them.
            intent.putExtras(extra);
        }
        // A broadcast limited to this package, unlike the local one used for the debug overlay.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
