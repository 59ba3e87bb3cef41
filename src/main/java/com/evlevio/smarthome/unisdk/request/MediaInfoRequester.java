/*
 * Asks the signalling server for media-stream connection details for a URL. The request body
 * carries the GETMEDIAINFO method, the current token and the URL, and is serialised to JSON and
 * turned into encrypted parameters. The call runs on an IO thread, and MediaInfoObserver receives
 * the result on the Android main thread.
 */
package com.evlevio.smarthome.unisdk.request;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.client.SignalApiClient;
import com.evlevio.smarthome.unisdk.callback.UNStartMultStreamListener;
import com.evlevio.smarthome.unisdk.constant.UNSignalMETHODEnum;
import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.utils.UNJsonUtil;
import com.evlevio.smarthome.unisdk.utils.UNParamsUtils;

import java.util.Map;

public class MediaInfoRequester {
    /**
     * The client is created together with the requester, so the base URL and debug logging in
     * effect at that moment are the ones used.
     */
    public SignalApiClient mediaApi = new SignalApiClient();

    public void requestMediaInfo(UNStartMultStreamListener unStartMultStreamListener, String url) {
        MediaInfoObserver mediaInfoObserver = new MediaInfoObserver(this, unStartMultStreamListener);
        String token = UNSDKApi.getInstance().getToken();
        String requestJson = UNJsonUtil.toJson(UNParamsUtils.getRequestBaseSimBody(UNSignalMETHODEnum.GETMEDIAINFO.Value(), token, url));
        Map<String, String> encryptParams = null;
        if (requestJson != null) {
            // substring(13) strips "app2/sigtran/", leaving "ZJ_GetMediaInfo" as the name passed
            // to the parameter builder.
            encryptParams = UNParamsUtils.getEncryptParams(token, requestJson, "app2/sigtran/ZJ_GetMediaInfo".substring(13));
        }
        if (encryptParams != null) {
            this.mediaApi.service.getMediaInfo(encryptParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mediaInfoObserver);
        } else {
            unStartMultStreamListener.onError(UnApiResultEnum.CONTEXTISNULL.Value(), "context is null");
        }
    }
}
