package com.cn21.ecloud.tv.hold.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn21.common.util.TaskController;
import com.cn21.ecloud.base.ApplicationEx;

/**
 * Fetches the province configuration of this channel at start (store switch, default player),
 * then stops itself once it is applied.
 */
public class Sc01
  extends Service {
    private final TaskController taskController = new TaskController();

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new ProvinceConfigTask(this, taskController).executeOnExecutor(ApplicationEx.app.getWorkExecutor());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        taskController.clean();
        super.onDestroy();
    }
}
