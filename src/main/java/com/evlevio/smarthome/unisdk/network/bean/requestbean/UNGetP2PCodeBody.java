/*
 * Request body for getting a P2P code, carrying a channel and the user token as strings. Because
 * it subclasses UNBody, it can go in the BODY of UNBaseSimBody.
 */
package com.evlevio.smarthome.unisdk.network.bean.requestbean;

import com.evlevio.smarthome.unisdk.network.bean.UNBody;

public class UNGetP2PCodeBody extends UNBody {

    public String Channel;
    public String UserToken;

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }
}
