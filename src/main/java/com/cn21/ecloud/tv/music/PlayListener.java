/*
 * Callbacks that MusicPlayer sends to each registered listener as a track loads, starts, buffers,
 * ends, changes or fails.
 */
package com.cn21.ecloud.tv.music;

public interface PlayListener {

    /**
     * 正在加载歌曲
     */
    public void onPreparing();

    /**
     * 初始加载完毕
     */
    public void onPrepared();

    /**
     * 播放完毕
     */
    public void onCompletion();

    /**
     * 开始播放音乐
     */
    public void onStart();

    /**
     * 换到下一首
     */
    public void onTrackChanged(boolean needLoad);

    public void onBuffering(int precent);

    /**
     * errorCode is a negative app code such as -1003 or -1008, or 0 for unmapped media errors.
     */
    public void onError(int errorCode);

}
