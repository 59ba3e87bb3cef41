/*
 * Listener receiving a uid's upgrade status code together with a progress value.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IUpgradeStatusListener {

    void onUpgrateStatus(String uid, int nStatus, int nProgress);
}
