/*
 * Holds the open-app credentials, access tokens and login name for a family QR-code login.
 */
package com.cn21.ecloud.analysis.bean;

public class UserFamilyQRLogin {
    public String openAppId;//开放应用id
    public String openAppSecret;//开放应用密钥
    public String accessToken;//访问应用的token
    public String e189AccessToken;
    public String loginName;
}
