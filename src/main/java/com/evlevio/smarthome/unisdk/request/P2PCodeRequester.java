/*
 * Requests a P2P authentication code for the current user token. It builds a GETP2PCODE body
 * holding the token and the channel as text, then wraps and encrypts it with the token. The
 * request goes through its own P2PApiClient on an IO thread, and P2PCodeObserver handles the reply
 * on the Android main thread.
 */
package com.evlevio.smarthome.unisdk.request;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.client.P2PApiClient;
import com.evlevio.smarthome.unisdk.callback.UNCommonListener;
import com.evlevio.smarthome.unisdk.constant.UNSignalMETHODEnum;
import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.network.bean.UNBaseSimBody;
import com.evlevio.smarthome.unisdk.network.bean.requestbean.UNGetP2PCodeBody;
import com.evlevio.smarthome.unisdk.utils.UNConstants;
import com.evlevio.smarthome.unisdk.utils.UNJsonUtil;
import com.evlevio.smarthome.unisdk.utils.UNParamsUtils;

import java.util.Map;

public class P2PCodeRequester {
    /**
     * This is not changed here; P2PAuthCallback sets it back to 0 after either login outcome.
     */
    public int authState = 0;
    public P2PApiClient p2pApi = new P2PApiClient();

    public void requestP2PCode(UNCommonListener uNCommonListener) {
        P2PCodeObserver p2PCodeObserver = new P2PCodeObserver(this, uNCommonListener);
        String token = UNSDKApi.getInstance().getToken();
        UNGetP2PCodeBody uNGetP2PCodeBody = new UNGetP2PCodeBody();
        uNGetP2PCodeBody.setUserToken(token);
        uNGetP2PCodeBody.setChannel(String.valueOf(UNConstants.channel));
        UNBaseSimBody requestBaseSimBody = UNParamsUtils.getRequestBaseSimBody(UNSignalMETHODEnum.GETP2PCODE.Value(), uNGetP2PCodeBody);
        Map<String, String> encryptParams = null;
        if (requestBaseSimBody != null) {
            // substring(13) drops "app2/p2pauth/", so "ZJ_GetP2PCode" is the name given to the
            // parameter builder.
            encryptParams = UNParamsUtils.getEncryptParams(token, UNJsonUtil.toJson(requestBaseSimBody), "app2/p2pauth/ZJ_GetP2PCode".substring(13));
        }
        if (encryptParams != null) {
            this.p2pApi.service.getP2PCode(encryptParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(p2PCodeObserver);
        } else {
            // With no encrypted parameters, nothing is sent and the listener gets CONTEXTISNULL at
            // once, on the calling thread.
            uNCommonListener.OnError(UnApiResultEnum.CONTEXTISNULL.Value(), "context is null");
        }
    }
}
