/*
 * Fetches the client's default configuration as JSON with an unsigned GET and turns it into a
 * DefaultConfigData; execute reads the whole body into a string, closes the stream and lets Gson
 * map the string.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.bean.DefaultConfigData;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 默认配置接口
 */
public class DefaultConfigRequest extends ApiRequest {
    private static String REQUEST_URI = "http://home.service.example/include/client/configs/default_config.json";

    public DefaultConfigRequest() {
        super("GET");
    }

    @Override
    public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
        // No signRequest step runs before this send, so the session argument is not used.
        InputStream is = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();
        if (is == null)
            throw new ECloudResponseException("No response content!");

        String responseStr = StreamUtils.inputStream2String(is);
        is.close();
        // Gson yields null when the body holds no JSON value, and that case is reported below as a
        // response error.
        DefaultConfigData config = new Gson().fromJson(responseStr, DefaultConfigData.class);
        if (config == null) {
            throw new ECloudResponseException("default config is null");
        }
        return config;
    }
}
