/*
 * Plays a bound device's live stream through an ijk-based MediaPlayerEngine drawn on a SurfaceView
 * inside the shared container. initPlayer loads the native libraries and builds the engine.
 * startPlay adds the surface, sets the URL and an optional SOCKS proxy, and then prepares and
 * starts playback. The inner listener reports prepare, error and completion to the PlayerCallback
 * and ApiReporter. Stop, release, error and completion all tear down the same state: the engine
 * and the surface are nulled and every child is removed from the container.
 */
package com.cn21.yj.app.monitor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn21.common.util.Logger;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.AppConfig2;
import com.cn21.yj.videoplayer.IjkVideoPlayer;
import com.cn21.yj.videoplayer.MediaPlayerEngine;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerMonitor extends PlayerMonitor {

    /**
     * Null whenever no engine is live. The teardown paths and startPlay check it before use.
     */
    private MediaPlayerEngine player;
    /**
     * Nulled together with player on teardown, so the next startPlay or initPlayer builds a fresh
     * surface.
     */
    private SurfaceView mSurfaceView;

    public IjkPlayerMonitor(Context context, ViewGroup container, PlayerCallback callback) {
        super(context, container, callback);
        Log.d("IjkMonitorUtils", "initMonitorUtils IjkPlayer");
    }

    @Override
    public void initPlayer() {
        Logger.d("IjkMonitorUtils", "initPlayer IjkPlayer");
        // A library load failure is caught and shown as a toast, and createPlayer still runs
        // afterwards.
        loadLibraries();
        // An existing surface is kept, so calling initPlayer again only replaces the engine.
        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSurfaceView.setLayoutParams(lp);
        }
        createPlayer();
    }

    @Override
    public void startPlay() {
        Log.d("IjkMonitorUtils", "startVideoPlay, " + mSurfaceView + " , " + player);
        // Without a bound device the call does nothing. PlayerMonitor.playIfReady applies the same
        // check.
        if (deviceInfo != null) {
            if (mSurfaceView == null) {
                // A surface made here gets no layout params, unlike the one made in initPlayer.
                mSurfaceView = new SurfaceView(mContext);
            }
            if (player == null) {
                createPlayer();
            }
            // getParent() is null only when the surface is not attached, so repeated calls never
            // add it to the container twice.
            if (mSurfaceView != null && mSurfaceView.getParent() == null) {
                container.addView(mSurfaceView);
                Log.d("<<<<<<", "startVideoPlay addView " + mSurfaceView + "  " + container);
            }

            String url = deviceInfo.mediaUrl.url;
            Logger.d("IjkMonitorUtils", "playUrl, " + url + " , " + deviceInfo.deviceCode);
            // The header map is always empty, so no extra request headers are sent.
            HashMap<String, String> mapHeadData = new HashMap<String, String>();
            if (player != null) {
                // The player is muted only when autoPlay is on. Otherwise the data source is set
                // on the player as it stands.
                if (autoPlay) {
                    player.mute();
                }
                player.setDataSource(mContext, Uri.parse(url), mapHeadData);
                if (AppConfig2.redirectProxyEnabled) {
                    // The SOCKS address pairs AppConfig.proxyHost with AppConfig.backupPort, and
                    // it is set only when a redirect proxy was detected at init.
                    String socket = "socks5://" + AppConfig.proxyHost + ":" + AppConfig.backupPort;
                    player.setSocksProxy(socket);
                }
                // An exception from prepareAsync is only printed. start() still runs on the same
                // engine.
                try {
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.start();
            }
        }
    }

    @Override
    public void stopPlay() {
        // The loading indicator is hidden even when there is no engine to stop.
        if (callback != null) callback.hideLoading();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            mSurfaceView = null;
            try {
                // removeAllViews clears every child of the container, not only this surface.
                container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void releasePlayer() {

        // Same teardown as stopPlay, but the surface's drawing cache is dropped before the
        // reference is cleared.
        if (callback != null) callback.hideLoading();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            mSurfaceView.destroyDrawingCache();
            mSurfaceView = null;
            try {
                container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLibraries() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            Toast.makeText(mContext, "so文件加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any previous player is stopped and released first, so only one engine holds the surface.
     * The socket timeout and fast_find_info are always on. The media codec setting depends on
     * autoPlay at creation time.
     */
    private void createPlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
        // The engine is bound to whatever mSurfaceView holds at this moment, so the surface must
        // be set first. Both initPlayer and startPlay set it before calling here.
        player = new IjkVideoPlayer(mContext, mSurfaceView);
        Logger.i("IjkMonitorUtils", "new VlcMediaPlayer((VideoView)mSurface)");
        player.setOnVideoPlayListener(new PlayerListener());
        player.setSocketTimeout(true);
        player.setPacketBuffering(0);
        player.setFastFindInfo(true);
        if (autoPlay) {
            player.setMediaCodec(0);
        } else {
            player.setMediaCodec(AppConfig.monitorDecodeMode);
        }
    }

    /**
     * Inner class, so it reads and clears the outer player, surface and deviceInfo directly.
     */
    class PlayerListener implements MediaPlayerEngine.EngineListener {

        @Override
        public void onPrepared(MediaPlayerEngine engine) {
            Logger.d("IjkMonitorUtils", "onPrepared");
            callback.hideLoading();
            callback.onStateChanged(1, false);
            // Reports the live action with code 300000 on success. onError reports the same action
            // with 300001.
            ApiReporter.endLiveAction(deviceInfo.deviceCode, 2, "", 300000);
        }

        @Override
        public boolean onError(MediaPlayerEngine engine, int what, int extra) {
            Logger.d("IjkMonitorUtils", "onError " + engine + "  " + what + " " + extra);
            ApiReporter.endLiveAction(deviceInfo.deviceCode, 2, "", 300001);
            // Tears down the same way as stopPlay, but without hiding the loading indicator.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                mSurfaceView = null;
                try {
                    container.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (deviceInfo != null && deviceInfo.mediaUrl != null) {
                // Clearing the URL means a later startPlay passes an empty string unless a new URL
                // is set first.
                deviceInfo.mediaUrl.url = "";
            }
            // State 2 is skipped only for a device whose platform is 3. A missing device still
            // gets it.
            if (deviceInfo == null || deviceInfo.platform != 3) {
                callback.onStateChanged(2, false);
            }
            callback.onError(extra);
            callback.onPlayFinished();
            // Returns false after the callbacks have already been told about the error and the
            // finish.
            return false;
        }

        @Override
        public void onTimeChanged(MediaPlayerEngine engine, long time) {
        }

        @Override
        public void onBufferingUpdate(MediaPlayerEngine engine, float buffering) {
            Log.d("IjkMonitorUtils", "onBuffering " + buffering);
        }

        @Override
        public void onCompletion(MediaPlayerEngine engine) {
            Logger.d("IjkMonitorUtils", "onCompletion");
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                mSurfaceView = null;
                try {
                    container.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (deviceInfo != null) {
                // Unlike onError, this reads mediaUrl without a null check.
                deviceInfo.mediaUrl.url = "";
            }
            if (deviceInfo == null || deviceInfo.platform != 3) {
                callback.onStateChanged(2, false);
            }
            callback.onPlayFinished();
        }
    }

}
