/*
 * When started without an interface yet, binds to the external com.tatv.plugin MyService.
 * UserAuthServiceConnection fills userService on connect, runs the auth request, and later unbinds
 * and stops this service.
 */
package com.cn21.ecloud.tv.hold.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tatv.plugin.service.IMyService;

public class Sc02
   extends Service
 {
    static final String TAG = Sc02.class.getSimpleName();
    ServiceConnection connection = new UserAuthServiceConnection(this);
    /**
     * Null until the connection's onServiceConnected runs, and set back to null on disconnect,
     * which lets the next start command bind again.
     */
    IMyService userService ;
 
 
    @Override
    public void onCreate() {
        super.onCreate();
    }
 
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int START_FLAG_REDELIVERY, int startId) {
        if (userService == null) {
            Intent serviceIntent =new Intent();
           serviceIntent.setComponent(new ComponentName("com.tatv.plugin", "com.tatv.plugin.service.MyService"));
            bindService(serviceIntent, connection, BIND_AUTO_CREATE);

        }

        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

}
