package com.smarthome.common.http;

import android.app.Application;

import com.google.gson.GsonBuilder;
import com.smarthome.common.http.interceptor.LoggingInterceptor;
import com.smarthome.common.http.interceptor.RequestInterceptor;

import d.w;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpUtil {

    private static w retrofit = null;

    /**
     * Must run before getService; a second call replaces the shared instance built here.
     */
    public static void init(Application application, String baseUrl) {
        w.a_2 builder = new w.a_2()
                .hq(baseUrl)
                .a(d.b.a.a_2.a(new GsonBuilder()
                        .b(12)
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .abP()
                        .create()));

        File file = new File(application.getCacheDir(), "http_file");
        // the cache is created but never attached to the client
        Cache cache = new Cache(file, 10 * 1024 * 1024L);

        // Connect, read and write may each wait 15 seconds. Interceptors run in the order added,
        // so logging sees the request after RequestInterceptor has run.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .retryOnConnectionFailure(true)
                .build();
        builder.b(okHttpClient);
        retrofit = builder.agu();
    }

    /**
     * Throws IllegalStateException until init has completed.
     */
    public static <T> T getService(Class<T> cla) {
        if (retrofit == null) {
            throw new IllegalStateException("HttpUtil is not init.");
        } else {
            return retrofit.J(cla);
        }
    }
}
