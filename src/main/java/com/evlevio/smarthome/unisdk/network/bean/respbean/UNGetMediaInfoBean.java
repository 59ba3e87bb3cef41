/*
 * Response body describing where and how to fetch media: server IP, port, resource id, access
 * token, and encryption type, key and load. All of these are kept as strings, so a port such as
 * "554" is not parsed here.
 */
package com.evlevio.smarthome.unisdk.network.bean.respbean;

import com.evlevio.smarthome.unisdk.utils.UNLogUtils;

public class UNGetMediaInfoBean {

    public String MediaIP;
    public String MediaPort;
    public String ResourceID;
    public String AccessToken;
    public String EncType;
    public String EncKey;
    public String EncLoad;

    public String getMediaIP() {
        return MediaIP;
    }

    public void setMediaIP(String MediaIP) {
        this.MediaIP = MediaIP;
    }

    public String getMediaPort() {
        return MediaPort;
    }

    public void setMediaPort(String MediaPort) {
        this.MediaPort = MediaPort;
    }

    public String getResourceID() {
        return ResourceID;
    }

    public void setResourceID(String ResourceID) {
        this.ResourceID = ResourceID;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getEncType() {
        return EncType;
    }

    public void setEncType(String EncType) {
        this.EncType = EncType;
    }

    public String getEncKey() {
        return EncKey;
    }

    public void setEncKey(String EncKey) {
        this.EncKey = EncKey;
    }

    public String getEncLoad() {
        return EncLoad;
    }

    public void setEncLoad(String EncLoad) {
        this.EncLoad = EncLoad;
    }

    /**
     * Any string concatenation of this object triggers this dump through UNLogUtils.e; AccessToken
     * and EncKey print as "***" when set and "null" when missing.
     */
    @Override
    public String toString() {
        // 令牌和密钥不写入日志
        UNLogUtils.e("\nMediaIP  " + MediaIP +
                "\nMediaPort  " + MediaPort +
                "\nResourceID  " + ResourceID +
                "\nAccessToken   " + (AccessToken == null ? null : "***") +
                "\nEncType    " + EncType +
                "\nEncKey  " + (EncKey == null ? null : "***") +
                "\nEncLoad     " + EncLoad);
        // The returned text is Object's default class name and hash, not the field list written to
        // the log.
        return super.toString();
    }
}
