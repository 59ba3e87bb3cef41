/*
 * Sends form POSTs and proxy-free GETs through OkHttp, turning each answer into a status and a
 * parsed result. Async calls go through enqueue, which reads and parses the body on OkHttp's
 * thread and then posts onResult or onError to the main looper. setProxy swaps the shared client,
 * and requests built later use the new one. getNoProxy always starts from the proxy-free client.
 */
package com.cn21.yj.app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The camera module's HTTP: form POSTs whose JSON answer is parsed with Gson into the class the
 * caller names (a String class gets the body as it is). With a proxy set (setProxy, from the
 * channel's settings), requests go through it, each with the scheme its caller gave.
 */
public class HttpUtil {

    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Base for every client: no proxy and 15-second connect and read timeouts, which setProxy's
     * client inherits.
     */
    private static OkHttpClient noProxyClient = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static OkHttpClient client = noProxyClient;

    /**
     * Built from the proxy-free client, so a second call replaces the earlier proxy instead of
     * stacking on it.
     */
    public static synchronized void setProxy(String host, int port) {
        client = noProxyClient.newBuilder()
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port))).build();
    }

    static Request formRequest(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs with a null name or value are skipped; null params send an empty form.
                if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(String body, Type type) {
        // A String type returns the raw body; anything else goes to Gson, which throws on
        // malformed JSON.
        return type == String.class ? (T) body : (T) gson.fromJson(body, type);
    }

    public static <T> void postAsync(String url, Map<String, String> params, final Class<T> cls,
                                     final ResultCallback<T> callback) {
        enqueue(client, formRequest(url, params), cls, callback);
    }

    /** Blocking form POST; the caller runs it off the main thread. */
    public static <T> T postSync(String url, Map<String, String> params, Class<T> cls) throws IOException {
        // try-with-resources closes the response on every path; a non-2xx status throws with its
        // code instead of being parsed.
        try (Response response = client.newCall(formRequest(url, params)).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return parse(response.body().string(), cls);
        }
    }

    /** GET outside any proxy, giving up after timeoutSeconds; answers the body as a String. */
    @SuppressWarnings("unchecked")
    public static void getNoProxy(String url, Map<String, String> headers, ResultCallback callback,
                                  int timeoutSeconds) {
        // newBuilder shares the base client's connection pool while replacing the timeouts for
        // this call only.
        OkHttpClient c = noProxyClient.newBuilder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            // header replaces any earlier value under the same name.
            for (Map.Entry<String, String> e : headers.entrySet()) request.header(e.getKey(), e.getValue());
        }
        enqueue(c, request.build(), String.class, callback);
    }

    private static <T> void enqueue(OkHttpClient c, Request request, final Type type,
                                    final ResultCallback<T> callback) {
        c.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp runs callbacks on its own thread, so the answer is moved to the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                Exception error = null;
                // 0 means 2xx; otherwise the HTTP code is kept, the body is not read and the
                // result stays null, e.g. a 404 gives onResult(404, null).
                int status = response.isSuccessful() ? 0 : response.code();
                try {
                    if (status == 0) result = parse(response.body().string(), type);
                } catch (Exception e) {
                    error = e;
                } finally {
                    // Closing in finally frees the connection even when reading or parsing fails.
                    response.close();
                }
                final T r = result;
                final Exception err = error;
                final int s = status;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        // A read or parse failure goes to onError, never to onResult.
                        if (err != null) callback.onError(err);
                        else callback.onResult(s, r);
                    }
                });
            }
        });
    }
}
