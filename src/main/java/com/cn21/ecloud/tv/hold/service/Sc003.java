package com.cn21.ecloud.tv.hold.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Start-only service. onBind returns null, so binding is refused.
 */
public class Sc003 extends Service {


    public Sc003() {
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
}
