/*
 * Sender part of a request envelope; it holds only the user token.
 */
package com.evlevio.smarthome.unisdk.network.bean;

/**
 * 基础类
 */

public class UNFROM {
    public String UserToken;

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
