package com.cn21.ecloud.base;

import com.cn21.yj.app.base.YjApplication;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.cn21log.LogConfig;
import com.cn21.cn21log.LogManager;
import com.cn21.ecloud.netapi.ApiConfig;
import com.cn21.ecloud.notifycation.FamilyExpireReceiver;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.PhotoApiHolder;
import com.cn21.ecloud.tv.ActivityTracker;
import com.cn21.phoenix.HotFixManager;
import com.cn21.phoenix.utils.ProcessUtils;

import org.teleal.cling.support.model.AVTransport;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds the app-wide context, the background executors and the objects handed
 * between activities.
 */
public class ApplicationEx extends Application {

    public static ApplicationEx app;

    /** The transport of the DLNA player, set by each player state. */
    public static AVTransport mAVTransport;

    private final Map<String, Object> mActivityParams = new HashMap<String, Object>();

    private final ExecutorService mSerialExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService mWorkExecutor = Executors.newFixedThreadPool(4);
    private final ExecutorService mNoTransferExecutor = Executors.newFixedThreadPool(2);
    private final ExecutorService mPicExecutor = Executors.newFixedThreadPool(3);
    private final ExecutorService mTransferExecutor = Executors.newFixedThreadPool(2);
    private Handler mUserActionHandler;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
        // The hot-fix SDK's start (the proxy application's job where it is the manifest application).
        HotFixManager.getInstance().init(base, ProcessUtils.isPhoenixProcess(base));
    }

    @Override
    public void onCreate() {
        app = this;
        HotFixManager.getInstance().onBeforeApplicationInitialze(this);
        super.onCreate();
        loadConfig();
        initDataModules();
        // The home-camera module keeps the application and reads its channel's proxy before its SDK starts.
        YjApplication.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        UpgradeModeManager.init(this);
        AppConfig.marketServiceEnabled = !UpgradeModeManager.isUpgradeMode1();
        LocalBroadcastManager.getInstance(this).registerReceiver(new FamilyExpireReceiver(),
                new IntentFilter("com.android.smart.tv.cloud189.ACTION_FAMILY_EXPIRE"));
        HotFixManager.getInstance().onAfterApplicationInitialized(this);
    }

    /** The smart-photo client's identity and the log collector, which their callers expect set up. */
    private void initDataModules() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PhotoApiHolder.configure(ClientConfig.appId,
                ClientConfig.appVersion,
                ClientConfig.appSecret,
                ClientConfig.clientAppName, AppConfig.debugMode,
                ClientConfig.encryptKey, deviceId, Build.MODEL, "Android",
                Build.VERSION.RELEASE, AppConfig.VERSION);
        LogConfig logConfig = new LogConfig();
        logConfig.setAppKey(ApiConfig.APP_KEY);
        logConfig.setChannel(AppConfig.channelId);
        logConfig.setDeviceId(deviceId);
        LogManager.getInstance().init(this, logConfig);
    }

    /** Fills AppConfig from the package info and the manifest meta-data. */
    private void loadConfig() {
        AppConfig.processName = getPackageName();
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            AppConfig.VERSION = info.versionName == null ? "" : info.versionName;
            AppConfig.INSTALL_VERSION = String.valueOf(info.versionCode);
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            AppConfig.debugMode = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            Bundle metaData = ai.metaData;
            if (metaData != null && metaData.getString("UMENG_CHANNEL") != null) {
                AppConfig.channelId = metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.authParamValue = AppConfig.channelId;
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

    /** Runs one task at a time, in order. */
    public Executor getSerialExecutor() {
        return mSerialExecutor;
    }

    /** The pool for the app's background work (not the main thread). */
    public Executor getWorkExecutor() {
        return mWorkExecutor;
    }

    public Executor getNoTransferExcutor() {
        return mNoTransferExecutor;
    }

    public Executor getPicExcutor() {
        return mPicExecutor;
    }

    public Executor getTransferExecutor() {
        return mTransferExecutor;
    }

    /** A handler on the thread that reports user actions. */
    public synchronized Handler getUserActionHandler() {
        if (mUserActionHandler == null) {
            HandlerThread thread = new HandlerThread("user-action-report");
            thread.start();
            mUserActionHandler = new Handler(thread.getLooper());
        }
        return mUserActionHandler;
    }
}
