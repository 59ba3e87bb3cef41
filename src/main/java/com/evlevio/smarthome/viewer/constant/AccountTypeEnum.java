/*
 * Maps integer account-type codes to constants and back; intValue returns the stored code and
 * valueOfInt decodes one with an explicit switch.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 账号类型
 * <p>
 */
public enum AccountTypeEnum {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 邮箱注册
     */
    EMAIL(1),
    /**
     * 手机注册
     */
    PHONE(2),
    /**
     * 支付宝
     */
    ALIPAY(3),
    /**
     * 微信
     */
    WEIXIN(4),
    /**
     * QQ
     */
    QQ(5),
    /**
     * 身份证
     */
    SFZ(6),
    /**
     * 淘宝账号
     */
    TAOBAO(7),
    /**
     * Facebook账号
     */
    FB(8),
    /**
     * Twiter账号
     */
    TWITER(9),
    /**
     * Google账号
     */
    GOOGLE(10),
    /**
     * 新浪微博账号
     */
    WEIBO(11),
    /**
     * 用户管理员
     */
    USRMNG(20),
    /**
     * 厂商管理员
     */
    FACTORYMNG(21),
    /**
     * Ends the constant list. Codes 12 through 19 have no constant, so the numbering jumps from
     * WEIBO at 11 to USRMNG at 20.
     */
    ;

    private int value;

    AccountTypeEnum(int nCode) {
        value = nCode;
    }

    public int intValue() {
        return value;
    }

    /**
     * Every constant except UNKNOWN has a case. A code such as 15 or 0 returns UNKNOWN, and so
     * does -1, which reaches the default rather than a case of its own.
     */
    public static AccountTypeEnum valueOfInt(int nCode) {
        switch (nCode) {
            case 1:
                return EMAIL;
            case 2:
                return PHONE;
            case 3:
                return ALIPAY;
            case 4:
                return WEIXIN;
            case 5:
                return QQ;
            case 6:
                return SFZ;
            case 7:
                return TAOBAO;
            case 8:
                return FB;
            case 9:
                return TWITER;
            case 10:
                return GOOGLE;
            case 11:
                return WEIBO;
            case 20:
                return USRMNG;
            case 21:
                return FACTORYMNG;
            default:
                return UNKNOWN;
        }
    }
}
