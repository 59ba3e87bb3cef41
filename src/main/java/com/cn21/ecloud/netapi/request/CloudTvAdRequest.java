/*
 * Fetches the TV advertising configuration, a static JSON file, and maps it to an AdDataBean. No
 * signing step is done and the session argument is not used. execute simply delegates to
 * getCloudTvAd.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 电视广告配置接口
 */
public class CloudTvAdRequest extends ApiRequest {
    /**
     * Fixed location of the JSON configuration, shared by every instance.
     */
    private static String REQUEST_URI = "http://home.service.example/include/client/configs/cloud_tv_ad.json";

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return getCloudTvAd(session);
    }

    public CloudTvAdRequest() {
        super("GET");
    }

    public AdDataBean getCloudTvAd(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        InputStream is = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();
        if (is == null)
            throw new ECloudResponseException("No response content!");

        AdDataBean adDataBean;
        // Closing the stream in finally releases it even when reading or parsing fails. A JSON
        // syntax error propagates as Gson's own unchecked exception.
        try {
            String responseStr = StreamUtils.inputStream2String(is);
            Gson gson = new Gson();
            adDataBean = gson.fromJson(responseStr, AdDataBean.class);

            Logger.d("send: ", REQUEST_URI);
        } finally {
            is.close();
        }
        // Gson yields null for an empty body, which is reported here as a missing configuration.
        if (adDataBean == null) {
            throw new ECloudResponseException("ad configs is null");
        }
        return adDataBean;
    }
}
