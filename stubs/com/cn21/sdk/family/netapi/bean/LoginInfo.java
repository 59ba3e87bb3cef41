// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class LoginInfo {
    public int result;
    public String msg;
    public String e189AccessToken;
    public Long userId;
    public String userName;
    public String nickName;
    public String userIconUrl;

    @Override
    public String toString() {
        return "LoginInfo{result=" + result + ", msg=" + msg + "}";
    }
}
