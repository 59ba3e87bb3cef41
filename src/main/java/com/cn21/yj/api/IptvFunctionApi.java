/*
 * Looks up the IPTV function configuration for a channel, model and version with one signed
 * request that carries no access token.
 */
package com.cn21.yj.api;

import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestSigner;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.IPTVFunction;

import java.util.HashMap;
import java.util.Map;

public class IptvFunctionApi {
    public void getIptvFunction(String rp, String deviceType, String version, ResultCallback<IPTVFunction> callback) {
        String postUrl = "https://cloud.example/professionPlatform/iptv/getIptvFunction";
        Map<String,String> params=new HashMap<>(256);
        // The parameter names differ from the server keys: rp is sent as channelCode and
        // deviceType as modelCode.
        params.put("channelCode",rp);
        params.put("modelCode",deviceType);
        params.put("version",version);


        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), IPTVFunction.class, callback);
    }
}
