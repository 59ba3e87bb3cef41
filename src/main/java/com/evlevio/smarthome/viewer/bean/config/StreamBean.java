/*
 * Describes one encoder stream: its identifier, capability and resolution codes, plus nested
 * circle, distortion and video parameter objects. Unlike StreamDescBean, this class creates none
 * of the nested objects on demand, so each getter returns null until its setter runs.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class StreamBean {
    /**
     * Kept as the raw int. The class does not decode it.
     */
    private int capAbility;  //对应到VIDEO_STREAM_INFO_S.CapAbility 码流能力集 1：视频抓拍
    private int resolutionAbility; // 对应到VIDEO_STREAM_INFO_S.ResolutionAbility
    /**
     * No check limits the value to 0 or 1.
     */
    private int streamId;   // 对应到VIDEO_STREAM_INFO_S.StreamId  编码器ID，主码流为0，辅码流为1
    private VideoCircleBean videoCircle; // 对应到VIDEO_STREAM_INFO_S.VideoCircle
    private VideoDistortionBean videoDistortion; //对应到VIDEO_STREAM_INFO_S.VideoDistortion
    private VideoParamBean videoParam; //对应到VIDEO_STREAM_INFO_S.VideoParam

    public int getCapAbility() {
        return capAbility;
    }

    public int getResolutionAbility() {
        return resolutionAbility;
    }

    public int getStreamId() {
        return streamId;
    }

    /**
     * Returns null when no circle was set. Callers must handle that before reading coordinates.
     */
    public VideoCircleBean getVideoCircle() {
        return videoCircle;
    }

    public VideoDistortionBean getVideoDistortion() {
        return videoDistortion;
    }

    /**
     * May return null. Unlike StreamDescBean.getVideoParam, this getter does not create a default
     * object.
     */
    public VideoParamBean getVideoParam() {
        return videoParam;
    }

    public void setCapAbility(int capAbility) {
        this.capAbility = capAbility;
    }

    public void setResolutionAbility(int resolutionAbility) {
        this.resolutionAbility = resolutionAbility;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void setVideoCircle(VideoCircleBean videoCircle) {
        this.videoCircle = videoCircle;
    }

    public void setVideoDistortion(VideoDistortionBean videoDistortion) {
        this.videoDistortion = videoDistortion;
    }

    public void setVideoParam(VideoParamBean videoParam) {
        this.videoParam = videoParam;
    }
}
