/*
 * Numbers the SDK's API error results 10001 to 10008 and keeps UNKNOWN at -1. valueOfInt maps a
 * number back to its constant, and any unlisted number falls back to UNKNOWN.
 */
package com.evlevio.smarthome.unisdk.constant;

/**
 * @Description: 错误码枚举
 */
public enum UnApiResultEnum {
    UNKNOWN(-1),
    GETP2PCodeError(10001),
    P2PAuthError(10002),
    GETP2PCodeNetError(10003),
    GetMediaInfoNetError(10004),

    PlayMultiError(10005),
    CONTEXTISNULL(10006),
    P2PServerParamsError(10007),
    P2PServerLogining(10008)
    ;

    /**
     * Public and non-final; valueOfInt uses literal cases, so both must change together.
     */
    public int value;

    private UnApiResultEnum(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }

    /**
     * Example: 10005 returns PlayMultiError; 0, -1 or 10009 return UNKNOWN.
     */
    public static UnApiResultEnum valueOfInt(int value) {
        switch (value) {
            case 10001:
                return GETP2PCodeError;
            case 10002:
                return P2PAuthError;
            case 10003:
                return GETP2PCodeNetError;
            case 10004:
                return GetMediaInfoNetError;
            case 10005:
                return PlayMultiError;
            case 10006:
                return CONTEXTISNULL;
            case 10007:
                return P2PServerParamsError;
            case 10008:
                return P2PServerLogining;
            default:
                return UNKNOWN;
        }
    }


}
