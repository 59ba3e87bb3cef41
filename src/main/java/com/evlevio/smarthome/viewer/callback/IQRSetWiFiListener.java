/*
 * Listener receiving a QR WiFi setup result with device uid, result code and request id.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IQRSetWiFiListener extends IBaseListener {

    void onQRSetResult(String uid, int nResult, String reqstId);
}
