/*
 * Wraps an IjkMediaPlayer behind MediaPlayerEngine, fixing its options in the constructor and
 * binding it to a SurfaceView's holder. Small listener classes turn engine callbacks into
 * EngineListener calls. A handler on the main looper polls the position once a second through
 * message 1: PreparedListener starts the polling after preparation, resume restarts it, and pause
 * and seekTo stop it. release tears the engine down and clears the handler; most methods check for
 * a null player and do nothing after that. SurfaceCallback keeps the display bound when the
 * surface is recreated.
 */
package com.cn21.yj.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Map;

import com.cn21.common.util.Logger;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoPlayer implements MediaPlayerEngine {
    /**
     * Bound to the main looper; message 1 is the one-second position poll handled by
     * PlayerHandler.
     */
    Handler handler;
    private Context mContext;
    /**
     * SurfaceCallback replaces this when a new surface is created.
     */
    SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    /**
     * While this is null, the listener classes drop the engine callbacks.
     */
    EngineListener listener;
    /**
     * release sets this to null, and the null-checked methods do nothing afterwards.
     */
    IjkMediaPlayer player = null;
    boolean surfaceDestroyed = false;
    private byte defaultSpeed = 3;
    /**
     * Holds the last position updatePosition reported, so polls that find the same position are
     * skipped.
     */
    private long lastPosition = 0;
    /**
     * Set to the wall-clock time in start and reset to 0 by InfoListener when rendering starts.
     */
    long mStartTime;
    private long unusedPositionA = 0, unusedPositionB = 0;
    private byte speedCopy = this.defaultSpeed;

    public IjkVideoPlayer(Context context, SurfaceView surfaceView) {
        this.handler = new PlayerHandler(this, Looper.getMainLooper());
        this.mContext = context;
        this.mSurfaceView = surfaceView;
        this.mSurfaceHolder = surfaceView.getHolder();
        this.mSurfaceHolder.addCallback(new SurfaceCallback(this));
        IjkMediaPlayer player = new IjkMediaPlayer();
        // These options are set before any data source; the setters further down add more options
        // to the same engine.
        IjkMediaPlayer.native_setLogLevel(3);
        player.setOption(4, "framedrop", 5L);
        player.setOption(1, "rtsp_transport", "tcp");
        player.setOption(4, "max-fps", 30L);
        player.setOption(4, "enable-accurate-seek", 1L);
        player.setOption(4, "max_cached_duration", 3000L);
        player.setOption(4, "infbuf", 1L);
        player.setOption(4, "packet-buffering", 0L);
        player.setOption(1, "max_analyze_duration", 1L);
        this.player = player;
        initListeners();
    }

    private void initListeners() {
        // Each adapter reads listener at the moment of the callback, so setOnVideoPlayListener can
        // be called before or after construction.
        this.player.setOnPreparedListener(new PreparedListener(this));
        this.player.setOnCompletionListener(new CompletionListener(this));
        this.player.setOnErrorListener(new ErrorListener(this));
        this.player.setOnBufferingUpdateListener(new BufferingListener(this));
        this.player.setOnInfoListener(new InfoListener(this));
    }

    @Override
    public void release() {
        if (this.player != null) {
            // The engine is reset before it is released, and the field is nulled so later calls
            // find no player.
            this.player.reset();
            this.player.release();
            this.player = null;
        }
        // Clears the position poll so updatePosition never runs after release.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 after release.
        return this.player != null ? this.player.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        return this.player != null ? this.player.getDuration() : 0L;
    }

    @Override
    public boolean isPlaying() {
        return this.player != null ? this.player.isPlaying() : false;
    }

    @Override
    public void setKey(String key, String iv) {
        this.player.setKey(key, iv);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> map) {
        try {
            // Failures are printed and swallowed, so the caller gets no exception; the display is
            // bound only when the source was accepted.
            this.player.setDataSource(context, uri, map);
            this.player.setDisplay(this.mSurfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        if (this.player != null) {
            // Preparation finishes in PreparedListener, which starts the engine directly rather
            // than through start, so mStartTime is not set on that path.
            this.player.prepareAsync();
        }
    }

    @Override
    public void start() {
        if (this.player != null) {
            this.mStartTime = System.currentTimeMillis();
            this.player.start();
        }
    }

    @Override
    public void stop() {
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    public boolean pause() {
        if (this.player != null) {
            // Stops the position poll so no time updates arrive while paused.
            this.handler.removeMessages(1);
            this.player.pause();
            return true;
        }
        return false;
    }

    @Override
    public void resume() {
        if (this.player != null) {
            this.player.start();
            // Removing message 1 before re-sending it keeps two poll chains from running at once;
            // polling restarts 1000 ms later.
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public void seekTo(long position) {
        long target = position;
        // A negative target is clamped, e.g. -500 becomes 0; the log still shows the value asked
        // for.
        if (position < 0) {
            target = 0;
        }
        if (this.player != null) {
            Log.i(">>>>>>", "seeking, " + position + ", onStopTrackingTouch");
            // Polling stays stopped until resume or PreparedListener sends message 1 again.
            this.handler.removeMessages(1);
            this.player.seekTo(target);
        }
    }

    @Override
    public void setOnVideoPlayListener(EngineListener engineListener) {
        this.listener = engineListener;
    }

    @Override
    public void setSocketTimeout(boolean enabled) {
        // Applies only when enabled is true; false leaves any option set earlier in place.
        if (enabled && this.player != null) {
            this.player.setOption(1, "stimeout", 20000000L);
        }
    }

    @Override
    public void setMediaCodec(int mediaCodec) {
        if (this.player != null) {
            this.player.setOption(4, "mediacodec-all-videos", mediaCodec);
            Logger.d(">>>>>>", "mediaCodec " + mediaCodec);
        }
    }

    @Override
    public void setProxyAddress(String path) {
        if (this.player != null) {
            this.player.setOption(1, "http_proxy", path);
            Logger.d("IjkMediaPlayer", "setproxy " + path);
        }
    }

    @Override
    public void setSocksProxy(String path) {
        if (this.player != null) {
            Logger.d(">>>>>", "setSockedProxy " + path);
            this.player.setOption(1, "socks5_proxy", path);
        }
    }

    @Override
    public void setPacketBuffering(int packetBuffering) {
        if (this.player != null) {
            this.player.setOption(4, "packet-buffering", packetBuffering);
        }
    }

    @Override
    public void setFastFindInfo(boolean enabled) {
        if (this.player == null || !enabled) {
            return;
        }
        this.player.setOption(1, "fast_find_info", 1L);
    }

    @Override
    public void mute() {
        if (this.player != null) {
            this.player.setVolume(0.0f, 0.0f);
        }
    }

    // Reports the playback position to the listener whenever it has moved.
    final void updatePosition() {
        // Nothing is reported without a listener or engine, or while playback is paused or
        // stopped.
        if (this.listener == null || this.player == null || !this.player.isPlaying()) {
            return;
        }
        long currentPosition = this.player.getCurrentPosition();
        // Two polls that both read 5000 send nothing the second time; a changed position sends the
        // time plus a 100% buffering update.
        if (currentPosition != this.lastPosition) {
            this.lastPosition = currentPosition;
            this.listener.onTimeChanged(this, currentPosition);
            this.listener.onBufferingUpdate(this, 100.0f);
        }
    }

    final void onBuffering(float percent) {
    }
}
