/*
 * Builds one shared Retrofit instance for report uploads and hands out service proxies from it.
 * init must run before create, which otherwise throws IllegalStateException, and calling init
 * again replaces the instance used by later create calls. In debug builds requests go through an
 * OkHttp client that logs them, otherwise Retrofit's default client is used.
 */
package com.smarthome.librarysdk.report.http;

import com.google.gson.GsonBuilder;
import com.smarthome.common.Config2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtil {

    private static Retrofit retrofit;

    public static void init(String host) {
        // The Gson converter reads and writes bodies using the date pattern set here, and its JSON
        // output is pretty-printed.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithModifiers(12)
                                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .setPrettyPrinting()
                                .create()
                ));

        if (Config2.DEBUG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs headers plus full request and response bodies of every call.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).connectionPool(new ConnectionPool()).build();
            builder.client(client);
        }

        retrofit = builder.build();
    }

    public static <T> T create(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("HttpUtil is not init.");
        }
        return retrofit.create(service);
    }

}
