package com.cn21.yj.app.network;

/**
 * Answer of an HttpUtil request, on the main thread: onResult with status 0 and the parsed body
 * when the server answered 2xx, with the HTTP status and null otherwise; onError when the request
 * could not be made or its body could not be parsed.
 */
public interface ResultCallback<T> {
    void onResult(int status, T result);

    void onError(Exception e);
}
