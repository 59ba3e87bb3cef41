package com.cn21.ecloud.analysis.bean;

/**
 * 视频在线播放链接
 */
public class VideoOnLinePlayUrl {

    /**
     * 视频被访问标识
     */
    public long visitId;
    /**
     * 转码任务ID
     */
    public long taskId;
    /**
     * 视频ID（转码成功后，才有视频ID信息）
     */
    public long videoId;
    /**
     * 在线播放链接（转码成功后，才有播放地址）
     */
    public String playUrl;
    /**
     * 视频转码状态
     * -2  转码失败，尝试重试失败
     * -1  转码中，重试视频转码中
     * 0  转码中
     * 1  转码成功
     * 2  转码失败，重试中
     */
    public long status;
    /**
     * 视频转码状态信息
     */
    public String  statusInfo;

}
