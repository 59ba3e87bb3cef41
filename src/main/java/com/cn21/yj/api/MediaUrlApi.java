/*
 * Requests a device media URL of a given type through one signed asynchronous post and hands the
 * parsed MediaUrl to the supplied callback.
 */
package com.cn21.yj.api;

import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestSigner;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.MediaUrl;

import java.util.HashMap;
import java.util.Map;

public class MediaUrlApi {
    /**
     * The endpoint is held in a static field, shared by every instance.
     */
    private static String mediaUrlEndpoint="https://cloud.example/gw/accountservice/getDeviceMediaUrl";
    public void getMediaUrl(String accessToken, String uid, String type, ResultCallback<MediaUrl> callback) {
        Map<String,String> params=new HashMap<>(256);
        params.put("accessToken",accessToken);
        // uid is sent under the key deviceCode, and type under mediaType.
        params.put("deviceCode",uid);
        params.put("mediaType",type);

        Map<String, String> param = RequestSigner.signParams(params);

        HttpUtil.postAsync(mediaUrlEndpoint, param, MediaUrl.class, callback);

    }
}
