/*
 * Bound service that exposes IMessageInterface to clients through a single MessageStub, created
 * with the service and returned from every onBind.
 */
package com.smarthome.librarysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.smarthome.common.util.Logger;
import com.smarthome.message.IMessageInterface;

public class MessageService extends Service {

    private  IMessageInterface.Stub binder = new MessageStub(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("MessageService____in onStartCommand  ");
        // START_STICKY asks Android to recreate the service after it is killed; the start intent
        // itself is ignored.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("MessageService____onCreate: ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
