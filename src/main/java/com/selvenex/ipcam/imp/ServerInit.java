/*
 * Initialises the local SDK by calling Server.startStandalone with the context and a fixed
 * identifier.
 */
package com.selvenex.ipcam.imp;

import android.content.Context;

/**
 * 本地sdk初始化
 */
public class ServerInit {
    public static void init(Context context) {
        Server.startStandalone(context, "NJRK_IPCSDK_CELLPHONE_ANDROID");
    }
}
