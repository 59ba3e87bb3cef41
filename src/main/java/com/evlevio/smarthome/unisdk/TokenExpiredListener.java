/*
 * Watches server status changes and, on the token-expired code, resets the login state on UNSDKApi
 * and starts a fresh P2P server login. That login's result only updates the same state, through
 * ReLoginListener. Any other error code is ignored.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;

public class TokenExpiredListener implements IServerStatusListener {
    public final UNSDKApi api;

    public TokenExpiredListener(UNSDKApi unsdkApi) {
        this.api = unsdkApi;
    }

    @Override
    public void onServerStatusChange(ServerStatusEnum serverStatusEnum, int errorCode) {
        // 2008: the token has expired, log in again
        if (errorCode == 2008) {
            UNLogUtils.e("GetP2PCode serverStatusEnum " + serverStatusEnum + "   i " + errorCode + "token失效，重新登录中");
            UNSDKApi unsdkApi = this.api;
            // The state is reset before the new login starts, so no task or last phone number from
            // the expired session carries over.
            unsdkApi.loggingIn = false;
            unsdkApi.lastSuccessPhoneNumber = null;
            unsdkApi.loginTask = null;
            UNSDKApi.getInstance().initP2PServerCompletion(new ReLoginListener(this));
        }
    }
}
