/*
 * Delayed task posted by StatusHandler that asks its MainActivity to refresh device status again.
 */
package com.cn21.yj.activity;

class RefreshStatusRunnable implements Runnable {
    final StatusHandler statusHandler;

    RefreshStatusRunnable(StatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }

    @Override
    public void run() {
        statusHandler.activity.refreshDeviceStatus();
    }
}
