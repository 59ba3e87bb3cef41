/*
 * Builds, inside the constructor, the Retrofit UNApiService that the request classes call. It
 * reads UNApiConfig.baseUrl and the UNSDKApi debug flag at that moment, sets 10-second connect,
 * write and read timeouts, and uses an RxJava2 call adapter with Gson conversion. When the base
 * URL is empty, service stays null.
 */
package com.evlevio.smarthome.unisdk.http;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.api.UNApiConfig;
import com.evlevio.smarthome.unisdk.api.UNApiService;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClientHolder {
    /**
     * Set only by the constructor, and null if the base URL was empty at construction time.
     */
    public UNApiService service;

    public ApiClientHolder() {
        if (this.service == null) {
            String baseUrl = UNApiConfig.baseUrl;
            if (UNSDKApi.getInstance().getDebugMode()) {
                // In debug mode, log full HTTP bodies
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
                // Retrofit needs a base URL, so building is skipped when it is empty, and the
                // constructor returns with service still null.
                if (!TextUtils.isEmpty(baseUrl)) {
                    this.service = new Retrofit.Builder().client(builder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(baseUrl).build().create(UNApiService.class);
                    return;
                }
                return;
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
            // Apart from the logging interceptor, the non-debug path builds the same client and
            // service.
            if (!TextUtils.isEmpty(baseUrl)) {
                this.service = new Retrofit.Builder().client(builder.build()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(baseUrl).build().create(UNApiService.class);
            }
        }
    }
}
