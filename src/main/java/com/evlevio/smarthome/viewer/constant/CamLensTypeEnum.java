/*
 * Maps camera lens-type codes 0 to 3 to constants and back, through intValue and valueOfInt.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 摄像头镜头类型
 * <p>
 */
public enum CamLensTypeEnum {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 普通镜头
     */
    NORMAL(0),
    /**
     * 360度镜头
     */
    LENS_360(1),
    /**
     * 720度镜头
     */
    LENS_720(2),
    /**
     * 360度镜头
     * 厂商返回不支持裁剪360的状态
     */
    NO_CROP360(3);

    private int value;

    CamLensTypeEnum(int nCode) {
        value = nCode;
    }

    public int intValue() {
        return value;
    }

    /**
     * Code 0 gives NORMAL rather than UNKNOWN, and 3 gives NO_CROP360 rather than LENS_360, so a
     * check against LENS_360 alone does not match code 3.
     */
    public static CamLensTypeEnum valueOfInt(int nCode) {
        switch (nCode) {
            case 0:
                return NORMAL;
            case 1:
                return LENS_360;
            case 2:
                return LENS_720;
            case 3:
                return NO_CROP360;

            // Any other code, such as 4 or -1, returns UNKNOWN and never null.
            default:
                return UNKNOWN;
        }

    }
}
