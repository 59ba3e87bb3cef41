package com.cn21.ecloud.lan.sharefileclient.services;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 向局域网广播发现消息
 */
public class UdpBroadcaster implements Runnable {

    /** Where the announcements go: the LAN's broadcast address. */
    public static String address = "255.255.255.255";

    public int port = 6001;
    private volatile boolean stopped = false;

    /**
     * The flag is checked only between sends, so a send already under way still completes.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        Log.d("startUdpServer", "........Runnable....");
        // UDP 广播
        DatagramSocket dSocket = null;
        try {
            dSocket = new DatagramSocket();
            InetAddress serverAddress = InetAddress
                    .getByName(address);

            String srcMsgldap = "21cn";
            int msg_length = srcMsgldap.length();
            byte[] message = srcMsgldap.getBytes();
            for (int i = port; i < port + 5; i++) {
                if (stopped) {
                    break;
                }
                DatagramPacket p = new DatagramPacket(message, msg_length,
                        serverAddress, i);
                Log.d("UdpServer", "send:msg:" + "21cn" + " port:"
                        + i);
                dSocket.send(p);
                if (stopped) {
                    break;
                }
                try {
                    // An interrupt cuts the pause short and is swallowed, and sending continues.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                dSocket.send(p);
                Log.d("UdpServer", "send end.....");
            }

        } catch (Exception e) {
            // A failed send skips all the remaining ports.
            Log.d("UdpServer", "Exception e:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (dSocket != null) {
                dSocket.close();
                dSocket = null;
            }
        }
    }
}
