// Stand-in for the P2P SDK's native local server (com.selvenex.ipcam.imp.Server), which no
// registry serves: a plain stand-in that records that it was started and under which name.
package com.selvenex.ipcam.imp;

import android.content.Context;

public class Server {
    public static String standaloneName;

    public static void startStandalone(Context context, String name) {
        standaloneName = name;
    }
}
