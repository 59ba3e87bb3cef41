package com.cn21.ecloud.tv.music;

/**
 * 播放模式
 */
public enum PlayMode {
    /**
     * 按列表顺序播放
     */
    NORMAL,
    /**
     * 按列表随机播放
     */
    RANDOM,
    /**
     * 单曲循环，预期行为是单曲循环播放
     */
    LOOP
}
