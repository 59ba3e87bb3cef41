/*
 * Empty Android service: onBind returns null, so clients cannot bind to it.
 */
package com.cn21.yj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class YJStubService2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
