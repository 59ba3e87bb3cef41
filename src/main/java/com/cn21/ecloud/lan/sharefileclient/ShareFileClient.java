/*
 * A single shared instance runs LAN device discovery. start records the id, name and Handler,
 * starts a ThreadPoolUdpServer on its own thread, then starts a UdpBroadcaster. refresh
 * re-broadcasts while the server runs and restarts both otherwise. postDeviceDiscovery passes a
 * BroastCastMsgBean to the Handler, so it needs start to have run and destroy not yet.
 */
package com.cn21.ecloud.lan.sharefileclient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;
import com.cn21.ecloud.lan.sharefileclient.services.ThreadPoolUdpServer;
import com.cn21.ecloud.lan.sharefileclient.services.UdpBroadcaster;

/**
 * 远端的功能模块
 */
public class ShareFileClient {
    public static ShareFileClient instance = new ShareFileClient(); //饿汉式

    public static ShareFileClient getInstance() {
        return instance;
    }

    private ShareFileClient() {

    }

    private String clientId;
    private String clientName;


    private ThreadPoolUdpServer udpServer;
    private UdpBroadcaster broadcastSender;
    private Handler mHandler;

    /**
     * A second call replaces the handler, id and name, but keeps an existing UDP server, because
     * startServices does nothing while udpServer is set.
     */
    public void start(String remoteId, String remoteName, Handler mHandler) {
        this.mHandler = mHandler;
        this.clientId = remoteId;
        this.clientName = remoteName;

        startServices();
    }

    /**
     * 广播需要发送
     */
    public void refresh() {
        // A running server only needs a new online broadcast. A missing or stopped one is torn
        // down and both services are rebuilt.
        if (udpServer != null && udpServer.isRunning()) {
            sendBroadcastOnline();
        } else {
            stopServices();
            startServices();
        }
    }

    /**
     * 发送广播让局域网内用户上线
     */
    private void sendBroadcastOnline() {
        Log.d("ShareFileClient", "sendUDPBroadCastOnline.....");
        try {
            Log.d("ShareFileClient", "sendUDPBroadCastOnline.....");
            // At most one broadcaster is kept: the previous one is stopped before its replacement
            // starts.
            if (broadcastSender != null)
                broadcastSender.stop();

            broadcastSender = new UdpBroadcaster();
            new Thread(broadcastSender).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void postDeviceDiscovery(BroastCastMsgBean obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        // what 1 has the same value as GeneralEventBean.BUS_EVENT_DEVICEDISCOVERY. After destroy
        // mHandler is null and this call throws.
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * start udp
     * 1.无论是断开又重新连接Client,都需要重新做为UdpServer
     * 2.如果Client本身已经是带Udpserver的,就不用做这样的动作
     */
    private void startServices() {
        Log.d("ShareFileClient", "ShareFileClient.....");
        if (udpServer == null) {
            try {
                // udpServer is null here, so this only logs and resets the field.
                stopServices();
                Log.d("ShareFileClient", "startUDPServer.....");
                udpServer = new ThreadPoolUdpServer();
                new Thread(udpServer).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This is outside the try, so the broadcast is sent even when creating or starting the
            // server threw.
            sendBroadcastOnline();
        }
    }

    /**
     * 只停止udp服务
     */
    public void stopServices() {
        Log.d("ShareFileClient", "stopUDPServer");
        if (udpServer != null) {
            Log.d("ShareFileClient", "stopUDPServer");
            udpServer.stop();
        }
        // Clearing the field is what lets the next startServices build a new server. The
        // broadcaster is not stopped here.
        udpServer = null;
        Log.d("ShareFileClient", "stopUDPServer end");
    }

    public void destroy() {
        stopServices();
        // Without a handler, discoveries cannot be posted until start is called again.
        mHandler = null;
    }
}
