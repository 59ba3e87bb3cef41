package com.selvenex.ipcam;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;

import com.selvenex.ipcam.imp.p2p.MediaFetchRayCommP2P;

/** Makes the session for a device; the P2P session is the one this SDK has. */
public class MediaFetchFactory {

    public static MediaFetch makeMeidaFetch(Handler handler, SurfaceView surfaceView, VideoInfo vi) {
        return new MediaFetchRayCommP2P(handler, surfaceView, vi);
    }

    public static MediaFetch makeMeidaFetch(Handler handler, TextureView textureView, VideoInfo vi) {
        return new MediaFetchRayCommP2P(handler, textureView, vi);
    }
}
