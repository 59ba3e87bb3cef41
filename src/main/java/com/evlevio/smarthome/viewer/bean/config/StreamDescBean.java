/*
 * Bundles the audio and video parameters of one stream, plus optional circle and distortion data.
 * The audio and video parameter getters create a default object on first use, while the circle and
 * distortion getters can return null.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class StreamDescBean {
    private AudioParamBean audioParam;
    private VideoCircleBean videoCircle;
    private VideoDistortionBean videoDistortion;
    private VideoParamBean videoParam;

    public AudioParamBean getAudioParam() {
        // When no value is set, a new AudioParamBean is stored and returned, so this getter never
        // yields null. If setAudioParam(null) is called later, the next get creates a fresh
        // default object.
        if (null == audioParam) {
            audioParam = new AudioParamBean();
        }
        return audioParam;
    }

    /**
     * Not created on demand, unlike the audio and video parameters. This returns null until set.
     */
    public VideoCircleBean getVideoCircle() {
        return videoCircle;
    }

    public VideoDistortionBean getVideoDistortion() {
        return videoDistortion;
    }

    public VideoParamBean getVideoParam() {
        // Same lazy step as getAudioParam. The first call stores a VideoParamBean whose encodeType
        // already starts at the H264 value.
        if (null == videoParam) {
            videoParam = new VideoParamBean();
        }
        return videoParam;
    }

    public void setAudioParam(AudioParamBean audioParam) {
        this.audioParam = audioParam;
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
