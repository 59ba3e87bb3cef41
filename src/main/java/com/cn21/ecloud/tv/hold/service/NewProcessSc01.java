package com.cn21.ecloud.tv.hold.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in its own process: restarts the app from StartActivity once the old process is gone (after
 * a patch was merged).
 */
public class NewProcessSc01
  extends Service {
    static final String TAG = NewProcessSc01.class.getSimpleName();

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new RestartRunnable(this)).start();
        return START_NOT_STICKY;
    }
}
