package com.cn21.ecloud.base;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the app-wide context and the objects handed between activities.
 */
public class ApplicationEx extends Application {

    public static ApplicationEx app;

    private final Map<String, Object> mActivityParams = new HashMap<String, Object>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
    }

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
    }

    public void setInternalActivityParam(String key, Object value) {
        synchronized (mActivityParams) {
            mActivityParams.put(key, value);
        }
    }

    /** Takes the value out: a second call for the same key gives null. */
    public Object receiveInternalActivityParam(String key) {
        synchronized (mActivityParams) {
            return mActivityParams.remove(key);
        }
    }

    public void clearActivityParams() {
        synchronized (mActivityParams) {
            mActivityParams.clear();
        }
    }
}
