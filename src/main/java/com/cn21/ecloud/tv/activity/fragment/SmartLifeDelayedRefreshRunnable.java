/*
 * Refreshes device status on the fragment reached through the list listener;
 * SmartLifeDeviceListListener posts it 10 seconds after a cached result.
 */
package com.cn21.ecloud.tv.activity.fragment;

class SmartLifeDelayedRefreshRunnable implements Runnable {
    final SmartLifeDeviceListListener listener;
    SmartLifeDelayedRefreshRunnable(SmartLifeDeviceListListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshDeviceStatus();
    }
}
