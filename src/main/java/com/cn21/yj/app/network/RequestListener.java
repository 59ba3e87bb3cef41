package com.cn21.yj.app.network;

/**
 * Result of a refresh that the caller waits for: onMessage with the value fetched, onFinish when
 * the fetch failed.
 */
public interface RequestListener {
    void onMessage(String msg);

    void onFinish();
}
