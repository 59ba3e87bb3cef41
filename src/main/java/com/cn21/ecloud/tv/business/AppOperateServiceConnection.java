/*
 * Keeps the shared AppOperateHelper.appOperateService field in step with the binding state. The
 * field is set on connect and cleared on disconnect, and AppOperateBindTask reads it.
 */
package com.cn21.ecloud.tv.business;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.common.util.Logger;
import com.ihome.android.ATmarket.aidl.AppOperateAidl;

final class AppOperateServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName serviceName, IBinder service) {
        // asInterface wraps the raw binder in the AIDL interface that the tasks call.
        AppOperateHelper.appOperateService = AppOperateAidl.Stub.asInterface(service);
        Logger.d("AppSmartHomeOperateMod", "AppOperateAidl --> Bind Success:" + AppOperateHelper.appOperateService);
    }

    @Override
    public void onServiceDisconnected(ComponentName serviceName) {
        // Clearing the field makes the next task bind again instead of calling a dead binder.
        AppOperateHelper.appOperateService = null;
    }
}
