// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): a signed-in family session.
package com.cn21.sdk.family.netapi;

import java.io.Serializable;

public class Session implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String loginName;
    private final String sessionKey;
    private final String sessionSecret;
    private final int keepAlive;
    private String eAccessToken;

    public Session(String loginName, String sessionKey, String sessionSecret) {
        this(loginName, sessionKey, sessionSecret, 0);
    }

    public Session(String loginName, String sessionKey, String sessionSecret, int keepAlive) {
        this.loginName = loginName;
        this.sessionKey = sessionKey;
        this.sessionSecret = sessionSecret;
        this.keepAlive = keepAlive;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSessionSecret() {
        return sessionSecret;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public String geteAccessToken() {
        return eAccessToken;
    }

    public void seteAccessToken(String eAccessToken) {
        this.eAccessToken = eAccessToken;
    }

    public boolean isAvailable() {
        return sessionKey != null && sessionKey.length() > 0 && sessionSecret != null && sessionSecret.length() > 0;
    }
}
