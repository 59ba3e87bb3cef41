package com.cn21.phoenix.utils;

/**
 * SDK settings read by the hot-fix manager, the proxy application and the request helpers.
 */
public final class Config {
    /** Patch kind this build loads: "Tinker", or "DEXPatch" for the dex injector. */
    public static final String PATCH_TYPE = "Tinker";
    /** MD5 of the patch signer's public key; null or empty uses the APK's own certificate. */
    public static String CUSTOM_PUBSIG = null;
    public static boolean IS_DEBUG = false;
    public static final int SDK_MODE = 0;
    public static final String APP_KEY = "";
    public static final String APP_SECRET = "";
    /** The application the proxy application hands the process to. */
    public static final String DELEGATE_APPLICATION_CLASS_NAME = "com.cn21.ecloud.base.ApplicationEx";
    /** Base of the check and report requests; a start or test points it at a local server. */
    public static String SERVER_URL = "https://hotfix.vendor.example/api/v1/";

    private Config() {
    }

    public static String getPropertisString() {
        return "patchType=" + PATCH_TYPE + ", sdkMode=" + SDK_MODE + ", debug=" + IS_DEBUG
                + ", delegate=" + DELEGATE_APPLICATION_CLASS_NAME + ", server=" + SERVER_URL;
    }
}
