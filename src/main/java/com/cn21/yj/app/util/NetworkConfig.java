package com.cn21.yj.app.util;

/** Network switches of the camera module. */
public class NetworkConfig {
    /** Load images over http even when their URL says https. */
    public static boolean forceHttp;
}
