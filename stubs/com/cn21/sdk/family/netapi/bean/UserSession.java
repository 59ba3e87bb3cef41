// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a bean of its API.
package com.cn21.sdk.family.netapi.bean;

public class UserSession {
    public String loginName;
    public String sessionKey;
    public String sessionSecret;
    public String familySessionKey;
    public String familySessionSecret;
}
