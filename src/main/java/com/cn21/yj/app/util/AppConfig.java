package com.cn21.yj.app.util;

import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.FeatureSet;
import com.cn21.yj.model.IPTVFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera module's run-time state, shared by its screens. serverHost/serverPort and
 * backupHost/backupPort are the channel's proxies (ProxyHelper.configureProxy); autoReport picks
 * the URL-based live path (true) or the P2P one (false).
 */
public class AppConfig {
    public static String serverHost;
    public static int serverPort;
    public static String backupHost;
    public static int backupPort;
    /** backupHost resolved to an address (HostResolver). */
    public static String proxyHost;
    public static boolean autoReport;

    public static Map<String, FeatureSet> featureSets = new HashMap<>();
    /** Per device code: whether its abilities were fetched ("getDevice"). */
    public static Map<String, String> extraParams = new HashMap<>();
    public static IPTVFunction iptvFunction;
    public static List<DeviceInfo> deviceList = new ArrayList<>();
    public static int deviceCount;

    /** Real-time video log monitor, toggled from the device option screen. */
    public static boolean realTimeVideoLogEnabled;
    public static String channelId = "0";
    public static int lastNetworkType;
    public static int lastSignalLevel = -1;
    public static int networkType;

    /** Decoders of live (monitor) and cloud video: 0 soft, 1 hard. */
    public static int monitorDecodeMode;
    public static int cloudDecodeMode;

    public static String userAccount;
    public static String userToken;
    /** Media server used when DeviceHelper.useDefaultDdnsServer() says so. */
    public static String testServerIp = "";

    /** Screen width and height in pixels, and density. */
    public static int screenWidth;
    public static int screenHeight;
    public static float displayScale;
}
