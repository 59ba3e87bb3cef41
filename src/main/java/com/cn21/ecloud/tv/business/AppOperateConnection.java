/*
 * Binds the app-operate AIDL service and stores its proxy in the static field of
 * AppOperateServiceHolder, where other code can reach it.
 */
package com.cn21.ecloud.tv.business;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cn21.android.util.Logger;
import com.ihome.android.market2.aidl.AppOperateAidl;

final class AppOperateConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The proxy is cleared again in onServiceDisconnected, so callers must check the field for
		// null before each use.
		AppOperateServiceHolder.appOperateService = AppOperateAidl.Stub
				.asInterface(service);
		Logger.d("rowan", "AppOperateAidl --> Bind Success:" + AppOperateServiceHolder.appOperateService);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AppOperateServiceHolder.appOperateService = null;
	}
}
