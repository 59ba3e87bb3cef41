/*
 * Wraps an event code with an untyped payload. The constructor always sets mEvent, and the two
 * checks compare it against the constants. Payload type depends on the code: a BroastCastMsgBean
 * or null.
 */
package com.cn21.ecloud.lan.sharefileclient.bean;

public class GeneralEventBean {
    /**
     * 局域网用户Udp广播存在
     * data :{class BroastCastMsgBean}
     */
    public static final int BUS_EVENT_DEVICEDISCOVERY = 1;
    /**
     * 文件有增删改 发广播通知
     * data :null
     */
    public static final int BUS_EVENT_REFREASH = 2;
    public int mEvent = -1;
    public Object data;

    public GeneralEventBean(int event) {
        this.mEvent = event;
    }

    public boolean isDeviceDiscoveryEvent() {
        return mEvent == BUS_EVENT_DEVICEDISCOVERY;
    }

    public boolean isNotifyRefreshEvent() {
        return mEvent == BUS_EVENT_REFREASH;
    }

}
