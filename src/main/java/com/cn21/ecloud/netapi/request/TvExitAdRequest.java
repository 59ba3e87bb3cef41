/*
 * Fetches the TV client's exit-advertisement configuration from a static JSON file and maps it to
 * an AdDataBean. No signing step is performed and the session is not used. execute delegates to
 * getTvExitAd.
 */
package com.cn21.ecloud.netapi.request;

import android.util.Log;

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
 * 电视客户端退出广告接口
 */
public class TvExitAdRequest extends ApiRequest {
    /**
     * Fixed location of the JSON configuration, shared by all instances.
     */
    private static String REQUEST_URI = "http://home.service.example/include/client/configs/tv_exit_ad.json";

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return getTvExitAd(session);
    }

    public TvExitAdRequest() {
        super("GET");
    }

    public AdDataBean getTvExitAd(Session2 session) throws ECloudResponseException, IOException, CancellationException, IllegalArgumentException {
        InputStream is = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();
        if (is == null)
            throw new ECloudResponseException("No response content!");

        // The whole body is read into a string before Gson parses it, and the stream is closed
        // after parsing.
        String responseStr = StreamUtils.inputStream2String(is);
        Gson gson = new Gson();
        AdDataBean adDataBean = gson.fromJson(responseStr, AdDataBean.class);

        Log.e("send: ", REQUEST_URI);
        is.close();
        // Gson returns null for an empty body, which is reported as a missing configuration.
        if (adDataBean == null) {
            throw new ECloudResponseException("ad configs is null");
        }
        return adDataBean;
    }
}
