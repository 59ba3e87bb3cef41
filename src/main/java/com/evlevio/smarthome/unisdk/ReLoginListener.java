/*
 * Completes a background re-login started by TokenExpiredListener. It updates only the login state
 * on that listener's UNSDKApi and reports to no caller. Either outcome clears loggingIn and
 * loginTask; success also stores the current phone number, and failure clears it.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.callback.UNCommonListener;

public class ReLoginListener implements UNCommonListener {
    public final TokenExpiredListener owner;

    public ReLoginListener(TokenExpiredListener tokenExpiredListener) {
        this.owner = tokenExpiredListener;
    }

    @Override
    public void OnError(int UNResult_i, String UNResult_info) {
        UNSDKApi unsdkApi = this.owner.api;
        unsdkApi.loggingIn = false;
        unsdkApi.lastSuccessPhoneNumber = null;
        unsdkApi.loginTask = null;
    }

    @Override
    public void onSuccess() {
        UNSDKApi unsdkApi = this.owner.api;
        unsdkApi.loggingIn = false;
        unsdkApi.lastSuccessPhoneNumber = unsdkApi.phoneNumber;
        unsdkApi.loginTask = null;
    }
}
