/*
 * Abstracts a video player so the activity can drive it without knowing the backend;
 * VideoPlayerActivity assigns an IjkVideoPlayer to it. Callers register an EngineListener, set
 * key, data source and options, call prepareAsync and then start. Progress, buffering, errors and
 * completion come back through the listener. pause and onError return booleans that callers act
 * on.
 */
package com.cn21.yj.videoplayer;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MediaPlayerEngine {

    /**
     * Callbacks raised by an engine; each receives the engine so the listener can query it, as
     * VideoPlayerActivity does with getDuration inside onTimeChanged.
     */
    interface EngineListener {

        void onPrepared(MediaPlayerEngine engine);

        /**
         * VideoPlayerActivity floors percent and treats 100 as buffering finished.
         */
        void onBufferingUpdate(MediaPlayerEngine engine, float percent);

        void onTimeChanged(MediaPlayerEngine engine, long time);

        /**
         * Returns whether the error was handled; VideoPlayerActivity always returns true after
         * showing its retry dialog.
         */
        boolean onError(MediaPlayerEngine engine, int what, int extra);

        void onCompletion(MediaPlayerEngine engine);
    }

    void setPacketBuffering(int packetBuffering);

    void setOnVideoPlayListener(EngineListener listener);

    void prepareAsync();

    void start();

    void stop();

    void release();

    void mute();

    /**
     * Returns a success flag; togglePauseResume reports a pause only when this is true.
     */
    boolean pause();

    void resume();

    boolean isPlaying();

    long getDuration();

    /**
     * Key and IV for encrypted media; VideoPlayerActivity calls this before setDataSource and only
     * when both are non-null.
     */
    void setKey(String key, String iv);

    void setProxyAddress(String path);

    long getCurrentPosition();

    void seekTo(long time);

    /**
     * The headers map may be empty; VideoPlayerActivity passes a new empty HashMap.
     */
    void setDataSource(Context ctx, Uri uri, Map<String, String> headers);

    void setSocksProxy(String path);

    void setSocketTimeout(boolean enabled);

    void setFastFindInfo(boolean enabled);

    void setMediaCodec(int mediaCodec);
}
