/*
 * Declares JNI bindings to a native library loaded under the name ffmpeg; Init returns a long
 * handle that each other method takes first.
 */
package com.selvenex.ipcam.mediaplayer;

public class JNIH264StreamDecode {

    public static native long Init(int h264Fd);

    public static native void Uninit(long ffmpegInstance);

    public static native byte[] VideoDecode(long ffmpegInstance, final byte[] data, int len, final byte[] out_size, int h264Fd);

    public static native int startRecord(long ffmpegInstance, String pFileName, long h264Fd);

    public static native int stopRecord(long ffmpegInstance);

    public static native void pushData(long ffmpegInstance,final byte[] vTargets, int vFrameSize, long vIsIFrame);

    static {
        // Runs when the class is initialized, so the library is loaded before any of these native
        // methods can be invoked.
        System.loadLibrary("ffmpeg");
    }

}
