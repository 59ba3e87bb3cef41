package com.cn21.ecloud.tv.music;

import java.util.List;

/**
 * Indices used by play and returned by getCurrentIndex refer to the list last given to
 * setPlaylist. getPlaybackInfo holds real values only once isReady is true; before that, calls
 * record the intended state.
 */
public interface PlayerController {
    /**
     * 设置播放列表
     * @param list 播放列表
     */
    public void setPlaylist(List<MusicInfo> list);

    /**
     * 播放音乐
     * @param index 列表中的索引
     */
    public void play(int index);

    /**
     * 恢复播放
     */
    public void start();

    /**
     * 暂停播放
     */
    public void pause();

    /**
     * 停止播放，不可恢复
     */
    public void stop();

    /**
     * 释放资源
     */
    public void release();

    /**
     * 音乐是否处于播放状态
     */
    public boolean isPlaying();

    /**
     * 快进
     * @param time 时间
     */
    public void fastForward(int time);

    /**
     * 快退
     * @param time 时间
     */
    public void rewind(int time);

    /**
     * 获取播放进度信息（在ready后才能获取）
     */
    public PlaybackInfo getPlaybackInfo();

    /**
     * 获取当前播放音乐的在列表中的索引
     * @return 当前播放音乐的索引
     */
    public int getCurrentIndex();

    /**
     * 获取当前播放音乐信息
     * @return 当前音乐信息
     */
    public MusicInfo getCurrentMusic();

    /**
     * 设置播放模式
     * @param mode 播放模式
     */
    public void setPlayMode(PlayMode mode);

    /**
     * 获取当前播放模式
     */
    public PlayMode getPlayMode();

    /**
     * 播放下一首
     * @return 是否可以播放下一首
     */
    public boolean playNext();

    /**
     * 播放上一首
     * @return 是否可以播放上一首
     */
    public boolean playPrevious();

    /**
     * 添加监听器
     * @param l 监听器
     */
    public void addOnPlayListener(PlayListener l);

    /**
     * 移除监听器
     * @param l 监听器
     */
    public void removeOnPlayListener(PlayListener l);

    /**
     * 清除所有监听器
     */
    public void clearPlayListeners();

    /**
     * 播放器当前是否处于加载状态
     */
    public boolean isPreparing();

    /**
     * 播放器是否已准备完成，可以进行所有操作
     */
    public boolean isReady();

    /**
     * 没有发生错误
     */
    public boolean isNoError();

    /**
     * 当前播放列表中是否仅含有一首单曲
     */
    public boolean isSingleTrack();

    /**
     * 是否暂停中
     */
    public boolean isPaused();

    /**
     * 是否还有另一首可切换
     */
    public boolean hasNext();

    /**
     * 当前播放地址，未加载时为null
     */
    public String getPlayUrl();

    /**
     * 向状态订阅者重发当前播放状态
     */
    public void syncPlayState();
}
