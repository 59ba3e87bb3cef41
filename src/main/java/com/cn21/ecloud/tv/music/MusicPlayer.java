/*
 * Plays a list of MusicInfo tracks through one MediaPlayer, held by an app-wide single instance.
 * play() resets the MediaPlayer and prepares a track's url at once, or first fetches it through
 * MusicUrlFetcher, whose UrlFetchCallback later calls playUrl. The listener classes in this
 * package write playState directly and call the package-private notify methods, which fan events
 * out to PlayListener objects. Playing or not playing is also posted on EventBus as 1 or 2.
 * targetState records what was asked for while a track is still loading, and PreparedListener acts
 * on it once preparation ends.
 */
package com.cn21.ecloud.tv.music;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.ued.apm.util.UEDAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.simple.eventbus.EventBus;

/**
 * 音乐播放器
 */
public class MusicPlayer implements PlayerController {
    // 播放器状态：-1 出错，0 空闲，1 加载中，2 已就绪，3 播放中，4 暂停，5 播放完毕
    int playState = 0;
    // 目标状态，根据播放控制指令决定准备完成后是否开始播放
    int targetState = 0;
    // 播放列表
    List<MusicInfo> playlist;
    // 播放器
    private MediaPlayer mediaPlayer;
    // 音乐地址获取器
    private MusicUrlFetcher urlFetcher = new MusicUrlFetcher();
    // 音乐播放状态监听器
    private List<PlayListener> playListeners;
    // 当前播放模式
    private PlayMode playMode = PlayMode.NORMAL;
    // 当前播放音乐列表的索引位置
    int mCurrentPosition = 0;
    //加载歌曲开始时间
    long loadStartTime = 0;
    // 当前播放地址
    private String playUrl;

    // 单例
    private static volatile MusicPlayer instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static MusicPlayer getInstance() {
        if(instance == null) {
            synchronized (MusicPlayer.class) {
                if(instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isSingleTrack() {
        // True only for exactly one entry; an empty or null playlist gives false.
        if(playlist != null && playlist.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 重置播放器
     */
    private void reset() {
        // mediaPlayer is null after release(), so a new one is built here. reset() then returns it
        // to the idle state in which setDataSource is allowed.
        if(mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        // Fresh listener objects are set on every reset, so any MediaPlayer has them before play()
        // prepares a track; the constructor alone sets none.
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
    }

    /**
     * 设置播放列表
     * @param list 播放列表
     */
    @Override
    public void setPlaylist(List<MusicInfo> list) {
        // The index and current playback are left untouched; call play() to start a track from the
        // new list.
        playlist = list;
    }

    @Override
    public void play(int index) {
        // An out-of-range index or a null playlist is ignored, with no event or notification.
        if (isValidPosition(index)) {
            //播放音乐， 通知接收状态
            EventBus.getDefault().post(1, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            // The position is set before fetchMusicUrl so that UrlFetchCallback builds its key
            // from the new index.
            mCurrentPosition = index;
            reset();
            // State 0 keeps isReady() false until PreparedListener sets 2, so start() or pause()
            // in between only change targetState.
            playState = 0;

            MusicInfo selected = playlist.get(index);

            // A track that has a url prepares now; otherwise the async fetch's callback calls
            // playUrl later.
            if (!TextUtils.isEmpty(selected.url)) {
                playUrl(selected.url);
            } else {
                fetchMusicUrl(selected.id);
            }
            // Requests playback: PreparedListener starts the track when preparation ends, unless
            // pause() or stop() has changed this value first.
            targetState = 3;
            notifyStart();
            Analytics.trackCustomEvent(ApplicationEx.app.getApplicationContext(), "music_play", null, null);
        }
    }

    /**
     * 异步获取音乐播放地址
     * @param musicId 音乐id
     */
    private void fetchMusicUrl(long musicId) {
        // A new UrlFetchCallback is made for each request, carrying this track's id and position
        // so that late results can be told apart.
        urlFetcher.fetchUrl(musicId, new UrlFetchCallback(this, musicId));
    }

    /**
     * Keeps the untranslated url for getPlayUrl while MediaPlayer receives the
     * ProxyHelper-translated one. prepareAsync returns at once, and PreparedListener or
     * ErrorListener report the outcome later.
     */
    final void playUrl(String url) {
        playUrl = url;
        try {
            mediaPlayer.setDataSource(ProxyHelper.translateUrl(url));
            mediaPlayer.prepareAsync();
            notifyPreparing();
            playState = 1;
        } catch (IOException e) {
            e.printStackTrace();
            // -1003 is the same code ErrorCodeMapper gives MEDIA_ERROR_IO, so listeners see one
            // code for I/O failures from either path.
            notifyError(-1003);
            playState = -1;
        }
    }

    private boolean isValidPosition(int index) {
        // The index is checked first, then null, then bounds; for example, index 2 in a 2-track
        // list is rejected.
        return index >= 0 && playlist != null && index < playlist.size();
    }

    @Override
    public void start() {
        // While a track is loading nothing starts now; the targetState set below lets
        // PreparedListener start it once prepared.
        if (isReady()) {
            if (playState == 5) {
                // 播放完毕后重新播放当前歌曲
                play(mCurrentPosition);
            } else {
                //发送播放音乐状态
                EventBus.getDefault().post(1, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
                mediaPlayer.start();
                playState = 3;
            }
        }
        // 这里设置的是目标状态，即状态还未改变，只是根据播放控制指令下达指令
        targetState = 3;
    }

    @Override
    public void pause() {
        if (isReady() && isPlaying()) {
            mediaPlayer.pause();
            playState = 4;
            //音乐暂停，发送状态
            EventBus.getDefault().post(2, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
        // Set even when nothing was playing, so a track that is still loading won't start by
        // itself once prepared.
        targetState = 4;
    }

    @Override
    public void stop() {
        if (isReady()) {
            mediaPlayer.stop();
            // A stopped player must be prepared again; start() reloads the track as after completion.
            playState = 5;
            EventBus.getDefault().post(2, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
        // Target 0 means a track that finishes preparing later is not started automatically.
        targetState = 0;
    }

    @Override
    public void release() {
        // Stops, resets and releases in that order, then drops the reference so reset() builds a
        // new MediaPlayer on the next play().
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // play() does nothing until a playlist is set again, and listeners must be added again to
        // receive events; playState and playMode keep their values.
        playlist = null;
        playListeners = null;
        if(urlFetcher != null) {
            // clean() is the same call fetchUrl makes before starting a new fetch task.
            urlFetcher.clean();
        }

        targetState = 0;
        mCurrentPosition = 0;
        playUrl = null;
    }

    @Override
    public boolean isPaused() {
        return playState == 4;
    }

    @Override
    public boolean hasNext() {
        // True for two or more tracks, whatever the play mode.
        return playlist != null && playlist.size() > 1;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void syncPlayState() {
        // Re-posts 1 when playing and 2 otherwise, the same values that start() and pause() post.
        EventBus.getDefault().post(isPlaying() ? 1 : 2, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

    @Override
    public boolean isPlaying() {
        // The isReady() check keeps this from calling into a null or still-preparing MediaPlayer.
        return isReady() && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPreparing() {
        return playState == 1;
    }

    @Override
    public void fastForward(int millis) {
        if(isReady()) {
            int currentTime = mediaPlayer.getCurrentPosition();
            PlaybackInfo info = getPlaybackInfo();
            // Clamped to the track length: at 170000 ms with millis 15000 and a duration of
            // 180000, the seek goes to 180000.
            int targetTime = currentTime + millis <= info.duration ? currentTime + millis : info.duration;
            mediaPlayer.seekTo(targetTime);
        }
    }

    @Override
    public void rewind(int millis) {
        if(isReady()) {
            int currentTime = mediaPlayer.getCurrentPosition();
            // Clamped at 0: at 5000 ms, rewinding 10000 seeks to 0, and equal values also give 0.
            int targetTime = currentTime > millis ? currentTime - millis : 0;
            mediaPlayer.seekTo(targetTime);
        }
    }

    @Override
    public PlaybackInfo getPlaybackInfo() {
        // Both fields stay 0 when the player isn't ready, for example while loading.
        PlaybackInfo info = new PlaybackInfo();
        if(isReady()) {
            info.duration = mediaPlayer.getDuration();
            info.progress = mediaPlayer.getCurrentPosition();
        }
        return info;
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentPosition;
    }

    @Override
    public MusicInfo getCurrentMusic() {
        // Returns null when the playlist is null, as after release(), or when the index falls
        // outside it.
        if(!isValidPosition(mCurrentPosition)) {
            return null;
        }
        return playlist.get(mCurrentPosition);
    }

    @Override
    public void setPlayMode(PlayMode mode) {
        // Takes effect on the next playNext or playPrevious call; the current track keeps playing.
        playMode = mode;
    }

    @Override
    public PlayMode getPlayMode() {
        return playMode;
    }

    @Override
    public boolean playNext() {
        // A null playlist does nothing, and the method returns true in every case.
        if(playlist != null) {
            int next = -1;
            if(playMode == PlayMode.NORMAL) {
                // 按列表顺序循环播放
                next = mCurrentPosition + 1;
                // Wraps around: with 4 tracks, position 3 goes to 0.
                if(mCurrentPosition + 1 >= playlist.size()) {
                    next = 0;
                }
            } else if(playMode == PlayMode.RANDOM) {
                // 随机播放
                next = randomIndex(playlist.size(), mCurrentPosition);
            } else if(playMode == PlayMode.LOOP) {
                // 单曲循环，播放下一首等同于重播
                next = mCurrentPosition;
            }else {
                Logger.w("MusicPlayer", "未知播放模式，无法执行下一首");
            }
            // -1 remains only for an unknown mode; any other index goes through play(), which
            // ignores it if out of range (for example 0 for an empty list).
            if(next != -1) {
                play(next);
                // Tells listeners that a new track must load; playPrevious does not send this.
                notifyTrackChanged(true);
            }
        }
        return true;
    }

    /**
     * Picks a random index other than current when size is above 1: with size 3 and current 1 it
     * returns 0 or 2. Size 1 returns 0 at once, since the loop could never exit.
     */
    private int randomIndex(int size, int current) {
        int index = 0;
        if(size == 1) {
            return index;
        }
        do {
            index = new Random().nextInt(size);
        } while (index == current);
        return index;
    }

    @Override
    public boolean playPrevious() {
        if(playlist != null) {
            int previous = -1;
            if(playMode == PlayMode.NORMAL) {
                // 按列表顺序循环播放
                previous = mCurrentPosition - 1;
                // Wraps backwards: with 4 tracks, position 0 goes to 3.
                if(mCurrentPosition - 1 < 0) {
                    previous = playlist.size() - 1;
                }
            } else if(playMode == PlayMode.RANDOM) {
                // 随机播放
                previous = randomIndex(playlist.size(), mCurrentPosition);
            } else if(playMode == PlayMode.LOOP) {
                // 单曲循环，播放上一首等同于重播
                previous = mCurrentPosition;
            }else {
                Logger.w("MusicPlayer", "未知播放模式，无法执行上一首");
            }
            // With an empty list at position 0 the wrap gives size - 1 = -1, so play() is skipped.
            if(previous != -1) {
                play(previous);
            }
        }
        return true;
    }

    @Override
    public void addOnPlayListener(PlayListener l) {
        // Created lazily with room for 3. Duplicates aren't checked, so a listener added twice is
        // called twice.
        if(playListeners == null) {
            playListeners = new ArrayList<>(3);
        }
        playListeners.add(l);
    }

    @Override
    public void removeOnPlayListener(PlayListener l) {
        if(playListeners != null) {
            // Removes one matching entry, compared with equals().
            playListeners.remove(l);
        }
    }

    @Override
    public void clearPlayListeners() {
        if(playListeners != null) {
            playListeners.clear();
        }
    }

    /**
     * Each notify method does nothing when no listener was ever added, or after release() set the
     * list to null.
     */
    final void notifyPreparing() {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onPreparing();
            }
        }
    }

    final void notifyPrepared() {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onPrepared();
            }
        }
    }

    final void notifyCompletion() {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onCompletion();
            }
        }
    }

    /**
     * The EventBus status 2 and the failure event are sent only while the listener list is
     * non-null; a list emptied by clearPlayListeners still counts.
     */
    final void notifyError(int errorCode) {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onError(errorCode);
            }
            //发送状态改变
            EventBus.getDefault().post(2, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
            UEDAgent.trackCustomKVEvent(ApplicationEx.app.getApplicationContext(), "music_play_failed", null, null);
        }
    }

    final void notifyBuffering(int percent) {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onBuffering(percent);
            }
        }
    }

    private void notifyStart() {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onStart();
            }
        }
    }

    private void notifyTrackChanged(boolean needLoad) {
        if(playListeners != null) {
            for(PlayListener l : playListeners) {
                l.onTrackChanged(needLoad);
            }
        }
    }

    @Override
    public boolean isReady() {
        // True for states 2 to 5 (ready, playing, paused, complete); states 0, 1 and -1, and a
        // released player, give false.
        return mediaPlayer != null
                && playState != -1
                && playState != 0
                && playState != 1;
    }

    @Override
    public boolean isNoError() {
        return playState != -1;
    }

    /**
     * Private, so getInstance() is the only way to get a player. The MediaPlayer made here has no
     * listeners until play() calls reset().
     */
    private MusicPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * UrlFetchCallback calls this after a fetch succeeds or fails. loadMilliTime is now minus
     * playBeginTime, so a loadStartTime taken 800 ms earlier gives 800.
     */
    final void reportPlayStats(boolean playSuc, long playBeginTime, int retType){
        long endTime = System.currentTimeMillis();
        Map<String, Object> actionInfo = new HashMap<String, Object>();
        actionInfo.put("mode", 1);
        actionInfo.put("result", playSuc?1:0);
        // errorCode is added only for failures.
        if (!playSuc){
            actionInfo.put("errorCode", retType);
        }
        actionInfo.put("loadMilliTime", endTime - playBeginTime);
        if (!PlayerState.isDisplayModeTwo()){
            actionInfo.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        }
        if (playMode == PlayMode.NORMAL) {
            // 列表循环
            actionInfo.put("type", 1);
        } else if (playMode == PlayMode.RANDOM) {
            // 随机播放
            actionInfo.put("type", 2);
        } else if (playMode == PlayMode.LOOP) {
            // 单曲循环
            actionInfo.put("type", 3);
        }else {
            // 未设置播放模式
            actionInfo.put("type", 0);
        }
        UserActionReportHelper.reportAction("playMusic", actionInfo);
    }
}
