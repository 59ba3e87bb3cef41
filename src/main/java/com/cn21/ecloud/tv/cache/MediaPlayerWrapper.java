/*
 * Plays a video URL through an Android MediaPlayer onto a SurfaceView and reports to a
 * VideoPlayerListener. prepare records the URL and start time, then posts a short-delayed message
 * to PlayerMessageHandler. That handler waits until a surface exists and calls preparePlayer,
 * which builds a fresh MediaPlayer and prepares it asynchronously; onPrepared then starts playback
 * and seeks to the start time. While playing, a one-second handler loop runs updateProgress. A
 * state byte and the state before its last change go to the listener on each dispatched
 * transition, and releasePlayer tears down the player, resets the fields and drops all queued
 * messages.
 */
package com.cn21.ecloud.tv.cache;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.tv.VideoPlayer;

import java.util.Locale;

/**
 * @description: 封装Android 原生MediaPlayer
 */
public final class MediaPlayerWrapper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, VideoPlayer {

    private MediaPlayer mediaPlayer;

    /**
     * True until the first valid video size is applied; releasePlayer sets it back so the next
     * video is resized once.
     */
    private boolean sizeAdjustPending = true;

    /**
     * Holds the URL after any proxy translation, which is why replay passes byProxy as false.
     */
    private String videoUrl;
    /**
     * Milliseconds to seek to after playback starts; onSeekComplete clears it so later seeks do
     * not repeat it.
     */
    private long startPosition = 0;

    private VideoPlayerListener progressListener;

    private SurfaceView mSurfaceView;
    /**
     * Package-private so PlayerMessageHandler can check it; it is null after surfaceDestroyed,
     * which holds back any queued prepare.
     */
    SurfaceHolder mSurfaceHolder;
    /**
     * Both start as STOPPED; onSeekComplete restores previousState after a seek.
     */
    private byte state = STATE_STOPPED, previousState = state;

    private boolean prepared = false;
    /**
     * Cached position and duration from the last updateProgress, used while the player is not
     * prepared.
     */
    private int mCurrentPosition = 0;
    private int bufferPercent = 0;
    private int mDuration = 0;

    static final int MESSAGE_SHOW_PROGRESS = 10;
    static final int MESSAGE_PREPARE_PLAYER = 11;

    /**
     * PlayerMessageHandler uses the no-argument Handler constructor, so the wrapper must be built
     * on a thread with a Looper, and all its messages run there.
     */
    Handler mHandler = new PlayerMessageHandler(this);

    public MediaPlayerWrapper(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void setVideoProgressChangeListener(VideoPlayerListener listener) {
        progressListener = listener;
    }

    /**
     * 准备事件
     * @param url 视频文件路径
     * @param time 时间
     * @param byProxy 是否代理
     */
    @Override
    public void prepare(String url, long time, boolean byProxy) {
        if (TextUtils.isEmpty(url)){
            LOGCAT(Log.ERROR, "video url is empty");
            if (progressListener != null){
                progressListener.onProgress(0,0);
            }
            stop();
        } else {
            LOGCAT(Log.INFO, "video url is %s", url);
            videoUrl = byProxy ? ProxyHelper.translateUrl(url) : url;
            startPosition = time < 0 ? 0 : time;
            LOGCAT(Log.DEBUG, "video start time : %s", startPosition);

            // Removing before posting merges rapid calls: two prepares within 10 ms leave one
            // message, which prepares the URL from the last call.
            mHandler.removeMessages(MESSAGE_PREPARE_PLAYER);
            mHandler.sendEmptyMessageDelayed(MESSAGE_PREPARE_PLAYER, 10);
        }
    }

    @Override
    public boolean pause() {
        // Allowed only from PLAYING or SEEKING; the return value tells whether anything changed,
        // and progress ticks stop until resume.
        if (prepared && mediaPlayer != null && (STATE_PLAYING == state || STATE_SEEKING == state)) {
            LOGCAT(Log.DEBUG, "pause , pre state: %s", stateToString(state));
            mediaPlayer.pause();
            setState(STATE_PAUSE);
            cancelProgressUpdate();
            dispatchStateChange();
            return true;
        }
        return false;
    }

    @Override
    public void resume() {
        if (prepared && mSurfaceHolder != null && mediaPlayer != null && (STATE_PAUSE == state || STATE_SEEKING == state)) {
            LOGCAT(Log.DEBUG, "resume , pre state: %s", stateToString(state));
            mediaPlayer.start();
            setState(STATE_PLAYING);
            dispatchStateChange();
            scheduleProgressUpdate();
        }
    }

    @Override
    public void seekTo(long time) {
        if (time < 0){
            time = 0;
        }
        if (prepared && mSurfaceHolder != null && mediaPlayer != null) {
            LOGCAT(Log.DEBUG, "seek to: %s , cur state: %s",time, stateToString(state));
            cancelProgressUpdate();
            // The cast to int limits positions to Integer.MAX_VALUE milliseconds; progress ticks
            // resume when onSeekComplete reschedules them.
            mediaPlayer.seekTo((int) time);
            // A second seek while SEEKING leaves previousState alone, so onSeekComplete still
            // returns to the state from before the first seek.
            setState(STATE_SEEKING);
            dispatchStateChange();
        }
    }

    @Override
    public void stop() {
        LOGCAT(Log.DEBUG, "stop , cur state: %s", stateToString(state));
        // releasePlayer also drops a queued prepare, so stop cancels a pending prepare request.
        releasePlayer();
        dispatchStateChange();
    }

    @Override
    public boolean isPaused() {
        return prepared && (mediaPlayer != null) && state == STATE_PAUSE;
    }

    @Override
    public boolean isPlaying() {
        return prepared && state!= STATE_STOPPED && state != STATE_PREPARING && (mediaPlayer != null) && mediaPlayer.isPlaying();
    }

    @Override
    public void replay(long position) {
        // Only after a stop or completion; byProxy is false because videoUrl already holds the
        // translated URL.
        if (!isPlaying() && (state == STATE_STOPPED || state == STATE_COMPLETED)){
            LOGCAT(Log.INFO, "replay to position: %d", position);
            prepare(videoUrl, position, false);
        }
    }

    @Override
    public long getBufferedPosition() {
        // This is the last buffering percentage from onBufferingUpdate, not a time.
        return bufferPercent >=0 ? bufferPercent : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Live position while prepared; otherwise the cached value, which releasePlayer resets to
        // 0.
        return mediaPlayer != null && prepared ? (long)mediaPlayer.getCurrentPosition() : mCurrentPosition >= 0 ? (long)mCurrentPosition : 0;
    }

    @Override
    public long getDuration() {
        return mDuration >= 0 ? (long)mDuration : 0;
    }

    /**
     * 分发状态变化
     */
    private void dispatchStateChange(){
        dispatchState(previousState, state);
    }

    private void dispatchState(int pre, int state){
        if (progressListener != null){
            // State changes reach the listener through onBufferingUpdate as (previous, current)
            // state codes.
            progressListener.onBufferingUpdate(pre, state);
        }
    }

    /**
     * Updates progress
     */
    final void updateProgress(){
        // Runs on the one-second message and reschedules itself only while a listener exists and
        // the state is neither STOPPED nor COMPLETED.
        if (prepared){
            mCurrentPosition = mediaPlayer.getCurrentPosition();
            mDuration = mediaPlayer.getDuration();
            if (progressListener != null && state != STATE_STOPPED && state != STATE_COMPLETED) {
                progressListener.onProgress(mCurrentPosition, mDuration);
                scheduleProgressUpdate();
            }
        }
    }

    private void setState(byte theState){
        // previousState changes only on a real change, so setting the same state twice keeps the
        // earlier one.
        if (state != theState){
            previousState = state;
        }
        this.state = theState;
    }

    private void scheduleProgressUpdate() {
        // Removing first keeps at most one tick pending, so repeated scheduling never speeds up
        // the one-second rate.
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000L);
    }

    private void cancelProgressUpdate() {
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
    }

    private void releasePlayer(){
        if (mediaPlayer != null)
        {
            // MediaPlayer.stop runs only when prepared and not already STOPPED; reset and release
            // always run.
            if (STATE_STOPPED != state){
                if (prepared){
                    mediaPlayer.stop();
                }
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            LOGCAT(Log.WARN, "release media player");
        }
        setState(STATE_STOPPED);
        prepared = false;
        sizeAdjustPending = true;
        mCurrentPosition = 0;
        bufferPercent = 0;

        // Drops both a pending progress tick and a pending prepare.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void createMediaPlayer(){
        // Releasing first keeps at most one MediaPlayer alive.
        releasePlayer();
        LOGCAT(Log.INFO, "init media player sdk version:" + Build.VERSION.SDK_INT);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * Prepares player
     */
    final void preparePlayer() {
        createMediaPlayer();

        try {
            mediaPlayer.setSurface(mSurfaceHolder.getSurface());
            mediaPlayer.setScreenOnWhilePlaying(true);
            // The data source must be set before prepareAsync; onPrepared continues the flow.
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
            dispatchStateChange();
        } catch (Exception ex) {
            LOGCAT(Log.WARN, "exception msg: %s\ncause: %s", ex.getMessage(), ex.getCause());
            // On any failure the player is released, STOPPED is dispatched and the exception goes
            // to the listener.
            releasePlayer();
            dispatchStateChange();
            if (progressListener != null){
                progressListener.onException(ex);
            }
        }
    }

    private void startPlaying(){
        mediaPlayer.start();
        scheduleProgressUpdate();

        setState(STATE_PLAYING);
        dispatchStateChange();
        // For example, prepare(url, 30000) leads to PLAYING, then SEEKING with PLAYING as
        // previous, and onSeekComplete returns to PLAYING.
        if (startPosition > 0) {
            seekTo(startPosition);
        }
    }

    //SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LOGCAT(Log.INFO, "on player surface created");
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LOGCAT(Log.DEBUG, "on player surface changed, format : %d, width : %d, height : %d", format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LOGCAT(Log.WARN, "on player surface destroyed");
        mSurfaceHolder = null;
        // Playback cannot go on without a surface; a later prepare waits until surfaceCreated sets
        // the holder again.
        stop();
    }

    // OnBufferingUpdateListener
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LOGCAT(Log.VERBOSE, "on player buffering update: %d", percent);
        bufferPercent = percent;
        // The percentage is always cached but is forwarded only once prepared, along with fresh
        // position and duration.
        if (progressListener != null && prepared) {
            progressListener.onPlayerStatus(this, percent);
            progressListener.onProgress(mp.getCurrentPosition(),mp.getDuration());
        }
    }

    // OnCompletionListener
    @Override
    public void onCompletion(MediaPlayer mp) {
        LOGCAT(Log.INFO, "on player completion");
        setState(STATE_COMPLETED);
        dispatchStateChange();
    }

    // OnErrorListener
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LOGCAT(Log.ERROR, "on player error what: %d, extra: %d", what, extra);
        prepared = false;
        // Sets state directly, bypassing setState, so previousState is unchanged and nothing is
        // dispatched; returning false lets MediaPlayer call onCompletion.
        state = STATE_STOPPED;
        return progressListener != null ? progressListener.onErrorHandled(what, extra) : false;
    }

    // OnPreparedListener
    @SuppressLint("NewApi")
    @Override
    public void onPrepared(MediaPlayer mp) {
        LOGCAT(Log.DEBUG, "on player prepared");
        prepared = true;
        // The scaling mode needs API 16; any throwable from it is logged so playback still starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	try {
        		mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			} catch (Throwable e) {
				LOGCAT(Log.DEBUG, "onPrepared Throwable :"+(e==null ? "null" : e.getMessage()));
			}
        }
        mDuration = mediaPlayer.getDuration();
        if (progressListener != null){
            progressListener.onProgress(0,mDuration);
        }
        // Without a surface the player stays in PREPARING, and nothing here starts it.
        if (mediaPlayer != null && mSurfaceHolder != null) {
            startPlaying();
        }
    }

    //OnSeekCompleteListener
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LOGCAT(Log.INFO, "on player seek complete : %s", mp.getCurrentPosition());
        startPosition = 0;
        // Restores the pre-seek state only if still SEEKING; a pause during the seek sets PAUSE,
        // which is kept.
        setState(state != STATE_SEEKING ? state : previousState);
        if (state == STATE_PLAYING) {
            scheduleProgressUpdate();
        }
    }

    //OnVideoSizeChangedListener
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LOGCAT(Log.INFO, "on video size changed w: %d, h: %d", width, height);
        if (sizeAdjustPending && width > 0 && height >0 && mSurfaceHolder != null) {
            sizeAdjustPending = false;

            int surfaceWidth = AppConfig.screenWidth;
            int surfaceHeight = AppConfig.screenHeight;

            // 按视频宽高比缩放到屏幕范围内
            float widthRatio = surfaceWidth * 1.0f / width;
            float heightRatio = surfaceHeight * 1.0f / height;
            // Fits the video inside the screen while keeping its aspect ratio: on a 1920x1080
            // screen a 640x480 video gives ratios 3.0 and 2.25, so the width becomes 1440 and the
            // height stays 1080.
            if (widthRatio >= heightRatio) {
                surfaceWidth = (int) Math.min(width * heightRatio, surfaceWidth);
            } else {
                surfaceHeight = (int) Math.min(widthRatio * height, surfaceHeight);
            }

            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            lp.width = surfaceWidth;
            lp.height = surfaceHeight;
            // The view and surface are given the new size explicitly only below API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                mSurfaceView.setLayoutParams(lp);
                mSurfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
                LOGCAT(Log.INFO, "setFixedSize w: %d, h: %d", surfaceWidth, surfaceHeight);
            }
        }
    }

    //MediaPlayer.OnInfoListener
    @SuppressWarnings("deprecation")
	@Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what){
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            	LOGCAT(Log.DEBUG, "BUFFERING START!");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LOGCAT(Log.DEBUG, "BUFFERING END!");
                break;
        }
        // Without a listener every info event counts as handled.
        return progressListener != null ? progressListener.onInfoHandled(what, extra) : true;
    }

    private static void LOGCAT(int type, String fmt, Object... args) {
        Logger.write2File(LOG_TAG, String.format(Locale.getDefault(), fmt, args));
        com.cn21.common.log.Logger.d("PlayerWrapper", LOG_TAG+":"+ String.format(Locale.getDefault(), fmt, args));
        // File and Logger output always happen; logcat output only in debug mode and for levels
        // VERBOSE to ERROR.
        if (!AppConfig.debugMode || type < Log.VERBOSE || type > Log.ERROR){
            return;
        }
        Log.println(type, LOG_TAG, String.format(Locale.getDefault(), fmt, args));
    }

    private static final String LOG_TAG = "CustomPlayer";

    public static final byte STATE_PLAYING = 0x01;
    public static final byte STATE_PAUSE = 0x02;
    public static final byte STATE_STOPPED = 0x03;
    public static final byte STATE_PREPARING = 0x04;
    public static final byte STATE_COMPLETED = 0x05;
    public static final byte STATE_SEEKING = 0x06;
    public static final byte STATE_SEEKCOMPLETED = 0x07;

    @SuppressLint("DefaultLocale")
	public static String stateToString(int state){
       // Any code not listed below maps to UNKNOWN.
       String str = "UNKNOWN";
        switch (state){
            case STATE_PLAYING:
                str = "PLAYING";
                break;
            case STATE_PAUSE:
                str = "PAUSE";
                break;
            case STATE_STOPPED:
                str = "STOPPED";
                break;
            case STATE_PREPARING:
                str = "PREPARING";
                break;
            case STATE_COMPLETED:
                str = "COMPLETION";
                break;
            case STATE_SEEKING:
                str ="SEEKING";
                break;
            case STATE_SEEKCOMPLETED:
                str = "SEEK_COMPLETED";
                break;
        }
        return str;
    }
}
