/*
 * Response body of a P2P code request, holding a CheckCode and an OpenID string with plain
 * accessors.
 */
package com.evlevio.smarthome.unisdk.network.bean.respbean;

public class UNGetP2PCodeBean {

    public String CheckCode;
    public String OpenID;

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String CheckCode) {
        this.CheckCode = CheckCode;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }
}
