package com.cn21.ecloud.base;

/**
 * App-wide settings. ApplicationEx fills the version, channel and flags from the package info and
 * the manifest meta-data; the first activity fills the screen metrics.
 */
public class AppConfig {

    /** versionName of the package. */
    public static String VERSION = "";
    /** versionCode of the package, as text. */
    public static String INSTALL_VERSION = "";
    /** Meta-data UMENG_CHANNEL. */
    public static String channelId = "";
    /** Name of the app's main process (the package name). */
    public static String processName = "";

    public static boolean debugMode = false;
    public static boolean debugInfoEnabled = false;
    /** Upgrades go through a market service (upgrade modes 2 to 4). */
    public static boolean marketServiceEnabled = false;
    public static boolean CHECK_UPDATE_ENABLED = true;
    public static boolean UPLOAD_LOG_ENABLED = false;
    public static boolean APP_UPDATE_ENABLED = true;

    /** The client type the servers know this app by. */
    public static final String CLIENT_ID = "FAMILY_TV";
    /** Launch extra carrying the IPTV user id. */
    public static final String USER_ID_KEY = "USER_ID";
    /** Pictures at least this size (bytes) are fetched by download url; the server may change it. */
    public static long USE_DOWNLOAD_MIN_SIZE = 200 * 1024;

    public static int screenWidth = 1920;
    public static int screenHeight = 1080;
    public static int densityDpi = 320;

    /** Largest bitmap a hardware canvas draws, read from the first one drawn. */
    public static int maxBitmapWidth = 4096;
    public static int maxBitmapHeight = 4096;
    /** Thumbnail grids are laid out over the whole screen. */
    public static int maxThumbWidth = 1920;
    public static int maxThumbHeight = 1080;
    public static int THUMBNAIL_WIDTH = 320;
    public static int THUMBNAIL_HEIGHT = 240;
    /** Size images are preloaded at. */
    public static int imageWidth = 1920;
    public static int imageHeight = 1080;
    /** Largest original picture shown as it is, in bytes. */
    public static long originalPicMaxSize = 5 * 1024 * 1024;
    public static float zoomScale = 1.5f;
    public static float lowMemoryScale = 0.5f;

    /** Last proxy redirect trail and trace route, shown in debug info. */
    public static String proxyTrace = "";
    public static String traceRouteInfo = "";
    /** Configuration pushed by the server, empty until one arrives. */
    public static String configValue = "";

    /** The key and value the user-auth request of the plug-in service carries. */
    public static String authParamKey = "channelId";
    public static String authParamValue = "";

    public static String ROOT_FOLDER_NAME = "全部文件";

    public static final String[] DOC_SUFFIXES = {"TXT", "DOC", "DOCX", "XLS", "XLSX", "PPT", "PPTX", "PDF"};
    public static final String[] AUDIO_SUFFIXES = {"MP3", "WAV", "WMA", "AAC", "FLAC", "APE", "OGG", "M4A", "AMR"};
    public static final String[] VIDEO_SUFFIXES = {"MP4", "AVI", "MKV", "RMVB", "RM", "WMV", "FLV", "MOV", "3GP", "MPG", "MPEG", "TS", "M4V"};
    public static final String[] PIC_SUFFIXES = {"JPG", "JPEG", "PNG", "BMP", "GIF", "WEBP"};
}
