/*
 * Relaunches the app from a fresh process. After a 20 ms pause it starts StartActivity from the
 * NewProcessSc01 service, stops that service and kills the current process.
 */
package com.cn21.ecloud.tv.hold.service;

import android.content.Intent;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.activity.StartActivity;

class RestartRunnable
  implements Runnable {
    final NewProcessSc01 service;
    
    RestartRunnable(NewProcessSc01   sc){
        super();
        this.service=sc;
    }
    
    
    public void run() {
        try {
            Thread.sleep(20L);
            Logger.d(NewProcessSc01.TAG, "onStartCommand new Thread ----");
            Intent intent = new Intent(this.service, StartActivity.class);
            // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.service.startActivity(intent);
            this.service.stopSelf();
            // Must stay last, because nothing runs after the process kills itself; the activity
            // start and stopSelf are issued before it.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Logger.d(NewProcessSc01.TAG, e == null ? "null" : e.getMessage());
        }
    
    }
}
