/*
 * Maps audio encoding codes 1 to 5 to constants and back, through intValue and a switch in
 * valueOfInt.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 音频编码方式:
 * <p>
 */
public enum AudioEncTypeEnum {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * pcm，16K 16bit 一个声道
     */
    PCM16(1),
    /**
     * g711a
     */
    G711A(2),
    /**
     * g711u
     */
    G711U(3),
    /**
     * aac
     */
    AAC(4),
    /**
     * mp3
     */
    MP3(5),
    ;

    private int value;

    AudioEncTypeEnum(int nCode) {
        value = nCode;
    }

    public int intValue() {
        return value;
    }

    /**
     * Any code outside 1 to 5, such as 0 or 6, decodes to UNKNOWN; a new encoding needs both a
     * constant and a case here.
     */
    public static AudioEncTypeEnum valueOfInt(int nCode) {
        switch (nCode) {
            case 1:
                return PCM16;
            case 2:
                return G711A;
            case 3:
                return G711U;
            case 4:
                return AAC;
            case 5:
                return MP3;
            default:
                return UNKNOWN;
        }
    }
}
