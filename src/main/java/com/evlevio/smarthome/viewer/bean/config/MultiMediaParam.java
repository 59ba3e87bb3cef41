/*
 * Groups the parameters needed to reach a media session: an access token, encryption key, level
 * and type, a media server address and port, and a resource identifier. The accessors pass these
 * values through unchanged.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class MultiMediaParam {
    /**
     * Field names keep the capitalised spelling of the struct members. Each setter's parameter
     * differs only in letter case, so the setters assign without this.
     */
    private String AccessToken;  //对应到IPC_MEDIA_PARAM_S.AccessToken
    private String EncKey;   //对应到IPC_MEDIA_PARAM_S.EncKey
    private String EncLv;   //对应到IPC_MEDIA_PARAM_S.EncLv
    private int EncType;   //对应到IPC_MEDIA_PARAM_S.EncType
    private String MediaIp;   //对应到IPC_MEDIA_PARAM_S.MediaIp
    /**
     * A Java short is signed and holds -32768 to 32767. A port of 40000 cast to short is stored as
     * -25536, and getMediaPort() & 0xFFFF gives 40000 back.
     */
    private short MediaPort;   //对应到IPC_MEDIA_PARAM_S.MediaPort
    private String ResourceId;   //对应到IPC_MEDIA_PARAM_S.ResourceId

    public String getAccessToken() {
        return AccessToken;
    }

    public String getEncKey() {
        return EncKey;
    }

    public String getEncLv() {
        return EncLv;
    }

    public int getEncType() {
        return EncType;
    }

    public String getMediaIp() {
        return MediaIp;
    }

    public short getMediaPort() {
        return MediaPort;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public void setEncKey(String encKey) {
        EncKey = encKey;
    }

    public void setEncLv(String encLv) {
        EncLv = encLv;
    }

    public void setEncType(int encType) {
        EncType = encType;
    }

    public void setMediaIp(String mediaIp) {
        MediaIp = mediaIp;
    }

    public void setMediaPort(short mediaPort) {
        MediaPort = mediaPort;
    }

    public void setResourceId(String resourceId) {
        ResourceId = resourceId;
    }
}
