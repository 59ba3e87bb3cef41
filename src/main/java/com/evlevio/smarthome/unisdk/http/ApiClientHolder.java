package com.evlevio.smarthome.unisdk.http;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.api.UNApiConfig;
import com.evlevio.smarthome.unisdk.api.UNApiService;

import d.a.a.h;
import d.w;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the API service once, at construction. Later changes to debug mode or the base URL do not
 * affect this instance.
 */
public class ApiClientHolder {
    public UNApiService service;

    public ApiClientHolder() {
        if (this.service == null) {
            String str = UNApiConfig.baseUrl;
            if (UNSDKApi.getInstance().getDebugMode()) {
                // In debug mode, log full HTTP bodies
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
                // With an empty base URL no service is built and the field stays null.
                if (!TextUtils.isEmpty(str)) {
                    this.service = new w.a_2().b(builder.build()).a(h.agy()).a(d.b.a.a_2.agz()).hq(str).agu().J(UNApiService.class);
                    return;
                }
                return;
            }
            // Uses the same 10-second connect, write and read timeouts as debug mode, without body
            // logging.
            OkHttpClient.Builder builder2 = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
            if (!TextUtils.isEmpty(str)) {
                this.service = new w.a_2().b(builder2.build()).a(h.agy()).a(d.b.a.a_2.agz()).hq(str).agu().J(UNApiService.class);
            }
        }
    }
}
