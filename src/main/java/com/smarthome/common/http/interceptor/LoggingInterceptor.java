/*
 * Times each HTTP call and logs its URL, the duration in milliseconds and up to the first mebibyte
 * of the response body, then returns the response unchanged.
 */
package com.smarthome.common.http.interceptor;

import android.support.annotation.NonNull;

import com.smarthome.common.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long end = System.currentTimeMillis();
        // peekBody copies up to 1 MiB without consuming the body, so the caller can still read it;
        // longer bodies appear cut off in the log.
        ResponseBody responseBody = response.peekBody(1024 * 1024L);
        Logger.info("http_url=" + response.request().url() + " , use-timeMs=" + (end - start) + " , data=" + responseBody.string());
        return response;
    }
}
