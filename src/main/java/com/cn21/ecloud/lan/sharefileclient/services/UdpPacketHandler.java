/*
 * Turns one received datagram into a device discovery. run decodes the payload as text in the
 * platform charset, drops packets whose source address equals this device's IP, and passes the
 * rest to dispatch. dispatch parses the text as JSON into a BroastCastMsgBean and posts it to
 * ShareFileClient only when it has a deviceId. Every error is logged and nothing more, so a bad
 * packet is simply dropped.
 */
package com.cn21.ecloud.lan.sharefileclient.services;

import android.text.TextUtils;
import android.util.Log;

import com.cn21.ecloud.lan.sharefileclient.ShareFileClient;
import com.cn21.ecloud.lan.sharefileclient.util.NetUtils;
import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;
import com.google.gson.Gson;

import java.net.DatagramPacket;

/**
 * udp 广播请求回复异步处理
 */
public class UdpPacketHandler implements Runnable {

    protected DatagramPacket packet = null;

    public UdpPacketHandler(DatagramPacket packet) {
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            byte[] data = packet.getData();
            String targetIp = packet.getAddress().getHostAddress();// 获取Internet地址
            // getLength, not the buffer size, bounds the text, because a packet is often shorter
            // than its 1024-byte buffer.
            String msg = new String(data, 0, packet.getLength());
            String selfIp = NetUtils.getLocalIpAddress();
            Log.d("UdpServer", "selfIP :" + selfIp + " targetIp:" + targetIp);
            if (!selfIp.equals(targetIp)) {
                Log.d("UdpServer", "msg:" + msg + " ip:" + targetIp);
                dispatch(msg, targetIp);
            }
        } catch (Exception e) {
            Log.d("UdpServer", "UdpServer Exception:" + e.getMessage());
        }
    }

    public static void dispatch(String msg, String ip) {
        try {
            BroastCastMsgBean broastCastMsgBean = new Gson().fromJson(msg, BroastCastMsgBean.class);
            // When the JSON has no ip, the sender's address is used instead.
            if (broastCastMsgBean.ip == null) {
                broastCastMsgBean.ip = ip;
            }
            if (broastCastMsgBean.deviceId != null) {
                if (broastCastMsgBean.deviceType == -1) {
                    // A missing deviceName leaves the type unknown.
                    if (broastCastMsgBean.deviceName != null && broastCastMsgBean.deviceName.startsWith("21cn")) {
                        broastCastMsgBean.deviceType = 1;
                    }
                }
                //重新保存http服务端口关联信息，解析secret
                if(!TextUtils.isEmpty(broastCastMsgBean.secret)){
                    // charAt(1) gives a char that is widened to int, so the port rises by that
                    // character's code; for example, the secret "x5" adds 53. A one-character
                    // secret throws here, and the catch below drops the packet.
                    broastCastMsgBean.httpPort += Integer.valueOf(broastCastMsgBean.secret.charAt(1));
                }
                ShareFileClient.getInstance().postDeviceDiscovery(broastCastMsgBean);
                Log.d("UdpServer", "dealWithData msg:" + broastCastMsgBean);
            }
        } catch (Exception e) {
            Log.d("UdpServer", "Exception:" + e.getMessage());
        }
    }
}
