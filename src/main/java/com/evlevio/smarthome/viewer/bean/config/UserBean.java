/*
 * Holds one user's identity details: a user id, an email address, a mobile number, and a
 * third-party id, token and type. Every field is stored and returned unchanged, with no format
 * checks.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class UserBean {
    private String userId; //对应到DEV_USER_INFO_S.UserId
    private String thirdId; //对应到DEV_USER_INFO_S.ThirdId
    /**
     * Kept as a plain String. This class does not override toString, so the default Object form is
     * printed rather than the field contents.
     */
    private String thirdToken; //对应到DEV_USER_INFO_S.ThirdToken
    private int thirdType;  //对应到DEV_USER_INFO_S.ThirdType
    private String email;  //对应到DEV_USER_INFO_S.Email
    /**
     * No format check is applied. Any string, including null, is stored.
     */
    private String mobile;  //对应到DEV_USER_INFO_S.Mobile

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public int getThirdType() {
        return thirdType;
    }

    public String getUserId() {
        return userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
