/*
 * Static holder for the process Application, with one-time startup setup. init stores the
 * Application and reads the channel from the manifest meta-data to configure the proxy. It then
 * copies AppConfig's host and port values into AppConfig2 and, when a main proxy exists, points
 * HttpUtil at it. initSdk sets up the UNSDKApi and reads the stored application, so it must run
 * after init.
 */
package com.cn21.yj.app.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppConfig2;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.ProxyHelper;

public class YjApplication {

    public static Application application;
    public static boolean isInitialized = false;
    public static boolean isDebugMode = false;

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "You cannot init YjApplication on a null Context");
        }
        // A non-Application context, such as an Activity, is swapped for its application context,
        // so the static field never holds a shorter-lived context.
        if (!(context instanceof Application)) {
            application = (Application) context.getApplicationContext();
        } else {
            application = (Application) context;
        }
        // Any failure here, including a missing meta-data bundle or key, is only logged, and
        // startup goes on to initProxyConfig.
        try {
            String channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UED_APM_APP_CHANNEL");
            ProxyHelper.configureProxy(channel);
            Logger.d(">>>>>", "channel to proxyHost " + channel + " , " + AppConfig.serverHost);
        } catch (Exception e) {
            Logger.d(">>>>>", "channel to proxyhost failed");
            e.printStackTrace();
        }
        // This runs after the channel step, so AppConfig2 gets whatever host and port AppConfig
        // holds once configureProxy has run.
        initProxyConfig();
        // HttpUtil gets the main proxy only when hasMainProxy reported one. The redirect values
        // are only logged here.
        if (AppConfig2.proxyEnabled) {
            HttpUtil.setProxy(AppConfig2.proxyHost, AppConfig2.proxyPort);
            Logger.d("YjApplication", "YjProxyUtil.PROXY_HOST " + AppConfig2.proxyHost + " YjProxyUtil.PROXY_PORT " + AppConfig2.proxyPort);
            Logger.d("YjApplication", "YjProxyUtil.SOCKET_HOST " + AppConfig2.redirectProxyHost + " YjProxyUtil.SOCKET_PORT " + AppConfig2.redirectProxyPort);
        } else {
            Logger.d("YjApplication", "YjProxyUtil.USE_PROXY false");
        }
        // The backup host is passed to resolveHost on every init, whether or not either proxy is
        // enabled.
        ProxyHelper.resolveHost(AppConfig.backupHost);
    }

    /**
     * Copies the proxy flags and the server and backup endpoints into AppConfig2. Its values are
     * only as current as AppConfig at the time of the call.
     */
    private static void initProxyConfig() {
        AppConfig2.proxyEnabled = ProxyHelper.hasMainProxy();
        AppConfig2.redirectProxyEnabled = ProxyHelper.hasBackupProxy();
        AppConfig2.proxyHost = AppConfig.serverHost;
        AppConfig2.proxyPort = AppConfig.serverPort;
        AppConfig2.redirectProxyHost = AppConfig.backupHost;
        AppConfig2.redirectProxyPort = AppConfig.backupPort;
        Logger.d(">>>>>", "initproxyUtils " + AppConfig2.proxyEnabled + " , " + AppConfig2.redirectProxyEnabled);
    }

    /**
     * SDK mode is switched on and debug mode off before init, so both are set when the SDK starts.
     */
    public static void initSdk() {
        UNSDKApi.getInstance().setSDKMode(true);
        UNSDKApi.getInstance().setDebugMode(false);

        // application is null until init has run, so calling initSdk first throws a
        // NullPointerException here.
        String lastLoginName = AppPreferences.getLastLoginName(application.getApplicationContext());
        String accessToken =AppUtils.getAccessToken();
        // The same log path from StoragePathManager is passed for both path arguments.
        UNSDKApi.getInstance().init(application.getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_SECRET", accessToken, "",
                lastLoginName, StoragePathManager.getInstance().getLogPath(), StoragePathManager.getInstance().getLogPath());
        UNSDKApi.getInstance().setClentType(2000);
    }
}
