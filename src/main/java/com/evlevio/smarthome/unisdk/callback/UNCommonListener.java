/*
 * Callback pair reporting success, or failure with code and message.
 */
package com.evlevio.smarthome.unisdk.callback;

public interface UNCommonListener {

    public void onSuccess();

    public void OnError(int errorCode, String errorMsg);

}
