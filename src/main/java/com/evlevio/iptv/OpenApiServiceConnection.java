/*
 * Feeds bind results back into OpenApiManager. On connect it turns the IBinder into an IOpenApi
 * proxy with Stub.asInterface and stores it in the manager's openApi field. On disconnect it
 * clears that field so callers see null. Both events are logged.
 */
package com.evlevio.iptv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evlevio.iptv.log.IptvLog;
import com.gd.chinatelecom.iptv.msgservice.aidl.IOpenApi;

class OpenApiServiceConnection implements ServiceConnection {
    final OpenApiManager manager;

    OpenApiServiceConnection(OpenApiManager openApiManager) {
        this.manager = openApiManager;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.manager.openApi = null;
        IptvLog.i("ServiceConnection", "onServiceDisconnected called");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.manager.openApi = IOpenApi.Stub.asInterface(iBinder);
        IptvLog.i("ServiceConnection", "onServiceConnected called");
    }
}
