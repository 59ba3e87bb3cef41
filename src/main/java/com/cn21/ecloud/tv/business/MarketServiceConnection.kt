/*
 * Binding callback that wraps the connected IBinder as an AppOperateAidl interface and stores it
 * in AppOperateManager. It clears that reference when the service disconnects, so later getService
 * calls return null.
 */
package com.cn21.ecloud.tv.business

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.cloudtv.android.ATmarket.aidl.AppOperateAidl
import com.cn21.lib.common.Logger

class MarketServiceConnection : ServiceConnection {
    override fun onServiceConnected(className: ComponentName?, service: IBinder) {
        AppOperateManager.setService(AppOperateAidl.Stub.asInterface(service))
        Logger.d(AppOperateManager.tag, "AppOperateAidl --> Bind Success:")
    }

    override fun onServiceDisconnected(className: ComponentName?) {
        AppOperateManager.setService(null)
    }
}
