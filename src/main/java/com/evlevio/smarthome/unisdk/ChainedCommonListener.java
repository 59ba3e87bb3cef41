/*
 * Wraps a caller's login listener so each outcome also updates the login state kept on UNSDKApi.
 * Both paths clear loggingIn and loginTask, and success records the current phone number as the
 * last successful one.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.callback.UNCommonListener;

public class ChainedCommonListener implements UNCommonListener {
    public final UNSDKApi api;
    public final UNCommonListener listener;

    public ChainedCommonListener(UNSDKApi unsdkApi, UNCommonListener unCommonListener) {
        this.api = unsdkApi;
        this.listener = unCommonListener;
    }

    @Override
    public void OnError(int UNResult_i, String UNResult_info) {
        this.api.loggingIn = false;
        this.listener.OnError(UNResult_i, UNResult_info);
        // These fields are cleared only after the wrapped listener returns, so that listener still
        // sees the previous values.
        this.api.lastSuccessPhoneNumber = null;
        this.api.loginTask = null;
    }

    @Override
    public void onSuccess() {
        UNSDKApi unsdkApi = this.api;
        unsdkApi.loggingIn = false;
        unsdkApi.lastSuccessPhoneNumber = unsdkApi.phoneNumber;
        this.listener.onSuccess();
        this.api.loginTask = null;
    }
}
