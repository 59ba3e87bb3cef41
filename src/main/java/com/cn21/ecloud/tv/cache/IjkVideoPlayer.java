/*
 * Plays a url through IjkMediaPlayer onto a NiceTextureView and reports progress and state changes
 * to a single VideoPlayerListener. prepare stores the url and queues a start message on
 * PlayerHandler. The handler builds a new player in startPlayback only if the surface listener has
 * set pendingStart. The player's onPrepared callback then starts playback, applies any start
 * position through seekTo and begins a once-per-second progress loop. pause, resume, seekTo and
 * the player callbacks move the state/previousState pair, and most moves are reported through
 * notifyStateChanged. stop, an empty url and every new start release the old player and drop all
 * queued handler messages.
 */
package com.cn21.ecloud.tv.cache;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.tv.VideoPlayer;
import com.cn21.ecloud.tv.ui.widget.NiceTextureView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public final class IjkVideoPlayer implements VideoPlayer, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnVideoSizeChangedListener {


    private static final String TAG = IjkVideoPlayer.class.getSimpleName();


    /**
     * The position to jump to once prepared. prepare clamps it to 0 or more, and onSeekComplete
     * clears it.
     */
    private long startPosition = 0l;

    // 1 播放中, 2 暂停, 3 停止, 4 准备中, 5 播放完成, 6 拖动中
    private byte state = MediaPlayerWrapper.STATE_STOPPED;
    /**
     * The state before the latest change. setState moves it only on a real change, and
     * onSeekComplete restores it after a seek.
     */
    private byte previousState = state;

    /**
     * Set by onPrepared and cleared by release or error. Until it is true, position and duration
     * read 0, and pause, resume and seekTo do nothing.
     */
    private boolean prepared = false;

    private long currentPosition = 0l;
    /**
     * The last percentage from onBufferingUpdate, reset to 0 on release.
     */
    private int bufferPercent = 0;
    private long mDuration = 0l;

    private VideoPlayer.VideoPlayerListener progressListener;

    private IjkMediaPlayer player;

    /**
     * The url used for playback, already translated by ProxyHelper when prepare was asked to
     * translate. replay reuses it.
     */
    String url;
    /**
     * Set when a surface appears with no player, or on a resize below Jelly Bean. Cleared when the
     * surface is destroyed with no player. PlayerHandler starts playback only while it is true.
     */
    boolean pendingStart = false;
    /**
     * The handler is created on the constructing thread, so start and progress messages run on
     * that thread's looper.
     */
    Handler mHandler = new PlayerHandler(this);

    /**
     * The current output surface from the texture listener. startPlayback hands it to each new
     * player, and it is null while no texture exists.
     */
    Surface mSurface;
    private NiceTextureView textureView;


    public IjkVideoPlayer(NiceTextureView textureView) {
        this.textureView = textureView;
        // Registered right away, so a surface that appears before prepare still sets mSurface and
        // pendingStart.
        this.textureView.setSurfaceTextureListener(surfaceTextureListener);
    }


    @Override
    public void setVideoProgressChangeListener(VideoPlayer.VideoPlayerListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void prepare(String url, long startPosition, boolean translate) {
        // A null or empty url reports position null/0 to the listener and stops instead of
        // playing.
        if(TextUtils.isEmpty(url)) {
            Logger.i(TAG, "video url is empty");
            if (progressListener != null) {
                progressListener.onPlayerPosition(null, 0);
            }
            stop();
            return;
        }
        Logger.i(TAG, "video url is " + url);

        this.url = translate ? ProxyHelper.translateUrl(url) : url ;
        // Negative positions become 0. For example, -500 is stored as 0, so no seek follows
        // preparation.
        this.startPosition = startPosition < 0 ? 0 : startPosition;

        Logger.i(TAG, "video start time : " + this.startPosition);
        // Only the latest prepare counts: an earlier queued start is dropped, and the new one runs
        // 10 ms later.
        mHandler.removeMessages(PlayerHandler.MSG_START_PLAY);
        mHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_START_PLAY, 10);
    }

    /**
     * @return was playing
     */
    @Override
    public boolean pause() {
        // Only PLAYING or SEEKING can be paused. A true result tells the caller that playback was
        // running.
        if (prepared && player != null && (MediaPlayerWrapper.STATE_PLAYING == state || MediaPlayerWrapper.STATE_SEEKING == state)) {
            Logger.i(TAG, "pause , pre state: " + stateToString(state));
            player.pause();
            setState(MediaPlayerWrapper.STATE_PAUSE);
            // Stops the once-per-second progress loop until resume restarts it.
            cancelProgressUpdate();
            notifyStateChanged();
            return true;
        }
        return false;
    }

    @Override
    public void resume() {
        // Can also resume from SEEKING. That sets PLAYING before onSeekComplete runs, and
        // onSeekComplete then keeps PLAYING.
        if (prepared && player != null && (MediaPlayerWrapper.STATE_PAUSE == state || MediaPlayerWrapper.STATE_SEEKING == state)) {
            Logger.i(TAG, "resume , pre state: " + stateToString(state));
            player.start();
            setState(MediaPlayerWrapper.STATE_PLAYING);
            notifyStateChanged();
            scheduleProgressUpdate();
        }
    }

    @Override
    public void seekTo(long position) {
        if (position < 0) {
            position = 0l;
        }
        if (prepared && player != null) {
            Logger.i(TAG, "seek to: %s " + position + " cur state:  " + stateToString(state));
            // Progress updates pause during the seek. onSeekComplete restarts them if the restored
            // state is PLAYING.
            cancelProgressUpdate();
            player.seekTo(position);
            // Example: from PLAYING, previousState becomes PLAYING and state becomes SEEKING. A
            // second seek before completion leaves previousState at PLAYING, because setState
            // ignores moves to the same state.
            setState(MediaPlayerWrapper.STATE_SEEKING);
            notifyStateChanged();
        }
    }

    @Override
    public void stop() {
        Logger.i(TAG, "stop , cur state: " + stateToString(state));
        releasePlayer();
        notifyStateChanged();
    }

    @Override
    public boolean isPaused() {
        return prepared && player != null && state == MediaPlayerWrapper.STATE_PAUSE;
    }

    @Override
    public boolean isPlaying() {
        return prepared && state != MediaPlayerWrapper.STATE_STOPPED && state != MediaPlayerWrapper.STATE_PREPARING && player != null && player.isPlaying();
    }

    @Override
    public void replay(long position){
        // Runs only from STOPPED or COMPLETED. The stored url is passed untranslated because it
        // already holds any earlier translation, and an empty stored url ends in stop through
        // prepare.
        if(!isPlaying() && (state == MediaPlayerWrapper.STATE_STOPPED || state == MediaPlayerWrapper.STATE_COMPLETED)){
            Logger.i(TAG,"replay to position: " + position);
            prepare(url, position, false);
        }
    }

    @Override
    public long getBufferedPosition() {
        // Returns the buffer percentage, not a time position, with negative values reported as 0.
        return bufferPercent >= 0 ? bufferPercent : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player!= null && prepared ?  player.getCurrentPosition(): 0;
    }

    @Override
    public long getDuration() {
        return player!= null && prepared ?  player.getDuration(): 0;
    }

    private void notifyStateChanged() {
        dispatchStateChange(previousState, state);
    }

    /**
     * The listener's onBufferingUpdate receives the (previousState, state) pair here. The buffer
     * percentage goes to onPlayerStatus instead.
     */
    private void dispatchStateChange(int previousState, int state) {
        if (progressListener != null) {
            progressListener.onBufferingUpdate(previousState, state);
        }
    }

    /**
     * Run by MSG_PROGRESS_UPDATE. It reposts itself every 1000 ms only while a listener is set and
     * the state is neither STOPPED nor COMPLETED, so stop or completion ends the loop.
     */
    final void updateProgress() {
        if (prepared) {
            currentPosition = player.getCurrentPosition();
            mDuration = player.getDuration();
            if (progressListener != null && state != MediaPlayerWrapper.STATE_STOPPED && state != MediaPlayerWrapper.STATE_COMPLETED) {
                progressListener.onProgress(currentPosition, mDuration);
                scheduleProgressUpdate();
            }
        }
    }

    private void setState(byte state) {
        // previousState moves only on a real change, so repeated calls with the same state keep
        // the older value.
        if (this.state != state) {
            this.previousState = this.state;
        }
        this.state = state;
    }

    private void scheduleProgressUpdate() {
        // Removing first keeps at most one progress message in the queue.
        mHandler.removeMessages(PlayerHandler.MSG_PROGRESS_UPDATE);
        mHandler.sendEmptyMessageDelayed(PlayerHandler.MSG_PROGRESS_UPDATE, 1000);
    }

    private void cancelProgressUpdate() {
        mHandler.removeMessages(PlayerHandler.MSG_PROGRESS_UPDATE);
    }

    private void releasePlayer() {
        if (player != null) {
            // stop is skipped for an unprepared or already stopped player, but reset and release
            // run for any existing player.
            if (MediaPlayerWrapper.STATE_STOPPED != state && prepared) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            Logger.i(TAG, "release media player");
        }

        setState(MediaPlayerWrapper.STATE_STOPPED);
        prepared = false;
        currentPosition = 0;
        bufferPercent = 0;
        // Clears every queued message, including a pending MSG_START_PLAY, so stop cancels a start
        // that prepare has queued.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initPlayer() {
        // Releases any earlier player first, so this class holds at most one native player.
        releasePlayer();
        Logger.i(TAG, "init media player sdk version:" + Build.VERSION.SDK_INT);
        player = new IjkMediaPlayer();
        player.setOption(4, "mediacodec-hevc", 0);
        player.setOption(4, "mediacodec", 0);
        player.setOption(4, "mediacodec-handle-resolution-change", 1);
        player.setOption(4, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(4, "framedrop", 30);
        // With start-on-prepared off, onPrepared starts playback itself through
        // startPlaybackWhenPrepared.
        player.setOption(4, "start-on-prepared", 0);

        player.setOption(1, "http-detect-range-support", 0);

        player.setOption(2, "skip_loop_filter", 48);
        player.setOption(4, "enable-accurate-seek", 1);
        // This object receives all player callbacks, and those callbacks drive the state changes
        // below.
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnTimedTextListener(this);
    }

    final void startPlayback() {
        initPlayer();
        try {
            // mSurface may be null here. The surface listener attaches a surface to this player if
            // one appears later.
            player.setSurface(mSurface);
            player.setScreenOnWhilePlaying(true);
            player.setDataSource(url);
            // Preparation is asynchronous, and onPrepared continues the start.
            player.prepareAsync();
            setState(MediaPlayerWrapper.STATE_PREPARING);
            notifyStateChanged();

        } catch (Exception e) {
            Logger.i(TAG, "exception msg: " + e.getMessage() + "\ncause: %s" + e.getCause());
            releasePlayer();
            notifyStateChanged();
            if (progressListener != null) {
                progressListener.onException(e);
            }
        }
    }

    private void startPlaybackWhenPrepared() {
        // The optional seek comes after the state is set to PLAYING, so onSeekComplete returns to
        // PLAYING and restarts progress.
        player.start();
        scheduleProgressUpdate();
        setState(MediaPlayerWrapper.STATE_PLAYING);
        notifyStateChanged();
        if (startPosition > 0) {
            seekTo(startPosition);
        }
    }

    /**
     * Takes an int, so the byte state widens into it. Unmatched values give UNKNOWN.
     */
    public static String stateToString(int state) {
        String str = "UNKNOWN";
        switch (state) {
            case MediaPlayerWrapper.STATE_PLAYING:
                str = "PLAYING";
                break;
            case MediaPlayerWrapper.STATE_PAUSE:
                str = "PAUSE";
                break;
            case MediaPlayerWrapper.STATE_STOPPED:
                str = "STOPPED";
                break;
            case MediaPlayerWrapper.STATE_PREPARING:
                str = "PREPARING";
                break;
            case MediaPlayerWrapper.STATE_COMPLETED:
                str = "COMPLETION";
                break;
            case MediaPlayerWrapper.STATE_SEEKING:
                str = "SEEKING";
                break;
            case MediaPlayerWrapper.STATE_SEEKCOMPLETED:
                str = "SEEK_COMPLETED";
                break;
        }
        return str;
    }

////播放器监听回调

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        Logger.i(TAG, "onBufferingUpdate on player buffering update: " + percent);
        // Stored even before preparation, but the listener hears about it only once prepared.
        bufferPercent = percent;
        if(progressListener != null && prepared){
            progressListener.onPlayerStatus(IjkVideoPlayer.this, percent);
            progressListener.onProgress(player.getCurrentPosition(), player.getDuration());
        }
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        Logger.i(TAG, "on player completion");
        // No cancel is needed, because updateProgress stops reposting once the state is COMPLETED.
        setState(MediaPlayerWrapper.STATE_COMPLETED);
        notifyStateChanged();
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        Logger.i(TAG, "on player error what:" + what + " extra: " + extra);
        // Writes state directly rather than through setState, so previousState keeps its value and
        // no change is dispatched. The player is not released here, and the listener decides
        // whether the error counts as handled.
        prepared = false;
        state = MediaPlayerWrapper.STATE_STOPPED;
        return progressListener != null ? progressListener.onErrorHandled(what, extra) : false;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        Logger.i("onInfo","IMediaPlayer on player onInfo:what:"+ what + "  extra:"+extra);
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            Logger.i("onInfo","what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED");
            // extra goes straight to setRotation, which takes degrees.
            textureView.setRotation(extra);
        }
        return progressListener != null ? progressListener.onInfoHandled(what, extra) : false;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        Logger.i("onPlayVideoBuffer","on player prepared");
        prepared = true;
        // The duration is reported with position 0 before playback starts.
        mDuration = player.getDuration();
        if (progressListener != null) {
            progressListener.onProgress(0, mDuration);
        }
        if(player != null){
            startPlaybackWhenPrepared();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {
        Logger.i(TAG, "on player seek complete : " + player.getCurrentPosition());
        startPosition = 0;
        // Returns to the pre-seek state, unless pause or resume already changed the state during
        // the seek, in which case that state is kept. Example: PLAYING, then SEEKING, then
        // completion gives PLAYING and restarts progress.
        setState(state != MediaPlayerWrapper.STATE_SEEKING ? state : previousState);
        if (state == MediaPlayerWrapper.STATE_PLAYING) {
            scheduleProgressUpdate();
        }
    }

    @Override
    public void onTimedText(IMediaPlayer mediaPlayer, IjkTimedText ijkTimedText) {

    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int w, int h, int sarNum, int sarDen) {
        Logger.i(TAG, "on video size changed w: " + w + " h: " + h);
        // Lets the texture view size itself to the video's width and height.
        textureView.setVideoSize(w, h);
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.i(TAG, "SurfaceTexture onSurfaceTextureAvailable width=" + width + " height=" + height);
            // Wraps the new texture in a Surface. With no player yet, it only sets pendingStart,
            // so the queued start message can build one.
            Surface sdlSurface = new Surface(surfaceTexture);
            mSurface = sdlSurface;
            if (player != null )
                player.setSurface(sdlSurface);
            else
                pendingStart = true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.i(TAG, "SurfaceTexture onSurfaceTextureSizeChanged width=" + width + " height=" + height);
            // Below Jelly Bean, a resize detaches and forgets the surface and sets pendingStart.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if (player != null)
                    player.setSurface(null);
                mSurface = null;
                pendingStart = true;
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.i(TAG, "SurfaceTexture onSurfaceTextureDestroyed");
            Surface oldSurface = mSurface;
            mSurface = null;
            // With a player, only the surface is detached and the playback state is kept. Without
            // one, the pending start is cancelled and progress updates and the video size are
            // cleared.
            if (player != null) {
                player.setSurface(null);
            } else {
                pendingStart = false;
                cancelProgressUpdate();
                textureView.setVideoSize(0, 0);
            }
            // Releases the Surface wrapper that onSurfaceTextureAvailable created.
            if (oldSurface != null) {
                oldSurface.release();
            }
            // Returning true lets the TextureView release the SurfaceTexture here.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

    };
}
