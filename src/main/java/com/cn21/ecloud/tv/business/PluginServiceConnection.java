/*
 * Keeps PluginAccountReader.pluginService in step with the binding. onServiceConnected wraps the
 * binder with IMyService.Stub.asInterface and stores it, and onServiceDisconnected clears it so
 * the next queryAccount binds again.
 */
package com.cn21.ecloud.tv.business;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.common.util.Logger;
import com.ott.plugin.service.IMyService;

/**
 * 用来管理myservice连接状态
 */
final class PluginServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PluginAccountReader.pluginService = IMyService.Stub.asInterface(service);
        Logger.d(PluginAccountReader.TAG, "IMyService --> Bind Success:"+String.valueOf(PluginAccountReader.pluginService));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        PluginAccountReader.pluginService = null;
    }
}
