// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): its settings.
package com.cn21.sdk.family.netapi;

public class FamilyConfig {
    public static final int DEFAULT_CONNECTION_TIMEOUT = 15000;
    public static final int DEFAULT_SEND_TIMEOUT = 20000;
    public static final int DEFAULT_RECEIVE_TIMEOUT = 30000;
    public static String LOG_PATH;
    /** Base address of the family cloud API; the start and the tests point it at the local server. */
    public static String serverUrl = "http://api.family.example";
}
