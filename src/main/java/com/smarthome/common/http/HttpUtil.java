/*
 * Builds one shared Retrofit instance with a Gson converter and an OkHttp client, then hands out
 * service proxies from it. init must run before getService, which throws IllegalStateException
 * while the instance is still null. Calling init again replaces the instance, and proxies created
 * earlier stay bound to the old one.
 */
package com.smarthome.common.http;

import android.app.Application;

import com.google.gson.GsonBuilder;
import com.smarthome.common.http.interceptor.LoggingInterceptor;
import com.smarthome.common.http.interceptor.RequestInterceptor;

import retrofit2.Retrofit;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpUtil {

    /**
     * Set only by init; null means it has not been initialised yet.
     */
    private static Retrofit retrofit = null;

    public static void init(Application application, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder()
                        .excludeFieldsWithModifiers(12)
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .setPrettyPrinting()
                        .create()));

        File file = new File(application.getCacheDir(), "http_file");
        // the cache is created but never attached to the client
        Cache cache = new Cache(file, 10 * 1024 * 1024L);

        // Each 15-second timeout applies on its own to connecting, reading or writing.
        // Interceptors run in the order they are added, so LoggingInterceptor sees the request
        // after RequestInterceptor has handled it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .retryOnConnectionFailure(true)
                .build();
        builder.client(okHttpClient);
        retrofit = builder.build();
    }

    public static <T> T getService(Class<T> cla) {
        if (retrofit == null) {
            throw new IllegalStateException("HttpUtil is not init.");
        } else {
            return retrofit.create(cla);
        }
    }
}
