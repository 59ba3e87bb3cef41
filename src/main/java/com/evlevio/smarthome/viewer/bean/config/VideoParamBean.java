/*
 * Holds the encoding settings of one video stream: resolution code and frame size, encoding type,
 * quality, bit rate, frame rate, GOP code, rate type and a smart-encode switch. Each field takes a
 * numeric code whose meaning is given in the notes beside it, and the setters store any int
 * without checking it against those codes. Every field starts at 0 or false except encodeType,
 * which starts at the H264 value from VideoEncTypeEnum.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.VideoEncTypeEnum;

public class VideoParamBean {
    /**
     * Example: a stored value of 3 stands for 2Mb under this code list. The setter accepts any
     * int.
     */
    private int bitRate;   // 对应到IPC_CAMERA_INFO_S.VideoParam.BitRate video 码率, 0：512Kb；1：768Kb；2：1Mb；3：2Mb；4:：3Mb；5：5Mb；6：10Mb；7：15Mb；100:自定义，具体参数值通过BitRateUser给出（kb单位）
    /**
     * Set from the enum at construction. This is the one field whose starting value is not the
     * Java default.
     */
    private int encodeType =  VideoEncTypeEnum.H264.intValue();  // 对应到IPC_CAMERA_INFO_S.VideoParam.EncodeType  编码类型 0H264/1H265
    private int frameInterval; // 对应到IPC_CAMERA_INFO_S.VideoParam.FrameInterval GOP大小， 1：2帧；2：4帧；3：6帧；4：8帧；5：10帧,6：8帧
    /**
     * The setter does not enforce this range. A value of 200 is stored as given.
     */
    private int frameRate; // 对应到IPC_CAMERA_INFO_S.VideoParam.FrameRate[0, 120 取值范围
    private int quality; //  对应到IPC_CAMERA_INFO_S.VideoParam.Quality 视频质量0： 最低 1：次低 2：低 3：中 4：高 5：次高 6：最高
    private int rateType; //对应到IPC_CAMERA_INFO_S.VideoParam.RateType 0：实时流，1：平滑流
    /**
     * This is a code, not pixels. The actual size is held in videoWidth and videoHeight, and
     * nothing keeps the two in step.
     */
    private int resolution; //0：?x240 ；1:704x576/720P 2:960H/960p/1080P/2k/3M  3：1080P/2k/3M  4：4K 对应到IPC_CAMERA_INFO_S.VideoParam.Resolution
    private int videoHeight; //对应到IPC_CAMERA_INFO_S.VideoParam.VideoHeight
    private int videoWidth; //对应到IPC_CAMERA_INFO_S.VideoParam.VideoWeight
    /**
     * Has no struct note. It starts false until setSmartEncode(true) is called.
     */
    private boolean smartEncode;

    public int getBitRate() {
        return bitRate;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public int getFrameInterval() {
        return frameInterval;
    }

    public int getFrameRate() {
        return frameRate;
    }


    public int getQuality() {
        return quality;
    }

    public int getRateType() {
        return rateType;
    }

    public int getResolution() {
        return resolution;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * A boolean getter, so it uses the is prefix instead of get.
     */
    public boolean isSmartEncode() {
        return smartEncode;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSmartEncode(boolean smartEncode) {
        this.smartEncode = smartEncode;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    /**
     * Lists the fields in a different order from their declaration, beginning with resolution and
     * the frame size. Ints and the boolean print as their values.
     */
    @Override
    public String toString() {
        return "VideoParamBean{" +
                "resolution=" + resolution +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", encodeType=" + encodeType +
                ", smartEncode=" + smartEncode +
                ", quality=" + quality +
                ", bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                ", frameInterval=" + frameInterval +
                ", rateType=" + rateType +
                '}';
    }
}
