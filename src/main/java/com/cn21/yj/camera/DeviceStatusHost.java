/*
 * Gives GetDeviceStatusTask the three StatusHost operations by using the manager's context for the
 * network check and writing its checking flag and last check time.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.util.AppUtils;

class DeviceStatusHost implements DeviceStatusManager.StatusHost {
    final DeviceStatusManager owner;
    DeviceStatusHost(DeviceStatusManager ownerManager){
        this.owner = ownerManager;
    }
    @Override
    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(owner.mContext);
    }

    @Override
    public void setBusy(boolean busy) {
        // fetchOnlineStatus tests this flag before cancelling an earlier task.
        owner.checking = busy;
    }

    @Override
    public void setLastCheckTime(long time) {
        owner.lastCheckTime = time;
    }
}
