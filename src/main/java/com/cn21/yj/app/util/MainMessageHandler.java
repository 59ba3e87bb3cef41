package com.cn21.yj.app.util;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler that hands its messages to a callback. */
public class MainMessageHandler extends Handler {
    public MainMessageHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
