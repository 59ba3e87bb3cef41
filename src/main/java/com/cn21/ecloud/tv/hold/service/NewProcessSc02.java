/*
 * Service that can be started but not bound, because onBind throws UnsupportedOperationException
 * for any bind request.
 */
package com.cn21.ecloud.tv.hold.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NewProcessSc02
  extends Service {
    public NewProcessSc02() {
    }
    
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
