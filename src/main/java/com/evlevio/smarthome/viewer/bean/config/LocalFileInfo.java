/*
 * Describes one locally recorded file: its length in seconds, its frame size and its video
 * encoding. The encoding is stored as the raw int it was set with and is turned into an enum only
 * when it is read.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.VideoEncTypeEnum;

//对应结构 DVC_LOCAL_REC_FILE_INFO_S
public class LocalFileInfo {
    private int duration; //对应到DVC_LOCAL_REC_FILE_INFO_S.Duration,录像时长，单位：秒(s)。
    private int encType; //对应到DVC_LOCAL_REC_FILE_INFO_S.EncType,视频编码类型，见VideoEncTypeEnum
    private int height; //对应到DVC_LOCAL_REC_FILE_INFO_S.Height
    private int width; //对应到DVC_LOCAL_REC_FILE_INFO_S.Width


    public int getDuration() {
        return duration;
    }

    /**
     * Converts the stored int through VideoEncTypeEnum.valueOfInt on every call. The getter
     * therefore returns the enum while setEncType takes an int, so reading and writing use
     * different types.
     */
    public VideoEncTypeEnum getEncType() {
        return VideoEncTypeEnum.valueOfInt(encType);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEncType(int encType) {
        this.encType = encType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
