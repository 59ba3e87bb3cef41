/*
 * Service with the default lifecycle; onBind returns null, so binding to it yields no interface.
 */
package com.cn21.ecloud.tv.hold.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Esc04
  extends Service {
    public Esc04() {
    }
    
    public IBinder onBind(Intent intent) {
        return null;
    }
}
