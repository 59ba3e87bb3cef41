/*
 * Duration and progress in milliseconds, as MediaPlayer reports them; both stay 0 when the player
 * isn't ready.
 */
package com.cn21.ecloud.tv.music;

public class PlaybackInfo {
    /**
     * 歌曲总时长
     */
    public int duration;
    /**
     * 进度
     */
    public int progress;
}
