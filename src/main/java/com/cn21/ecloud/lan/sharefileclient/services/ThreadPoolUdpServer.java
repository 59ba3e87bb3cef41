/*
 * UDP listener for discovery datagrams. On its own thread, run probes for a free port from port to
 * port+4, binds there, and passes each received datagram as a UdpPacketHandler to a pool of five
 * threads. stop sets the flag and closes the socket, which ends the blocking receive, and run then
 * shuts the pool down. The pool is created only in the constructor, so isRunning stays false once
 * run has returned.
 */
package com.cn21.ecloud.lan.sharefileclient.services;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUdpServer implements Runnable {

    protected Thread thread = null;
    protected ExecutorService executor = null;
    private DatagramSocket socket;
    private volatile boolean stopped = false;
    public int port = 6001;

    public ThreadPoolUdpServer() {
        executor = Executors.newFixedThreadPool(5);
    }


    /**
     * For each candidate port it opens a socket, and the first port that opens becomes port; the
     * finally block closes that socket even on return. For example, with 6001 busy and 6002 free,
     * port becomes 6002. If all five ports fail, port keeps its value and the bind in run throws.
     */
    private void bindAvailablePort() {
        DatagramSocket serverSocket = null;
        for (int i = port; i < port + 5; i++) {
            try {
                serverSocket = new DatagramSocket(i);
                port = i;
                return;
            } catch (IOException e) {

            } finally {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            }

        }
    }

    @Override
    public void run() {
        synchronized (this) {
            this.thread = Thread.currentThread();
        }
        stopped = false;
        bindAvailablePort();
        byte[] buf = new byte[1024];
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            while (!stopped) {
                //等待接收
                DatagramPacket packet = new DatagramPacket(new byte[buf.length], buf.length);
                socket.receive(packet);
                executor.execute(new UdpPacketHandler(packet));
            }
        } catch (Exception e) {
            if (socket != null)
                socket.close();
            // A close from stop also ends up here, and the flag keeps that expected exception out
            // of the log.
            if (!isStopped())
                Log.d("ThreadPoolUDPServer", "Server IOException:"
                        + e.getMessage());
        }
        executor.shutdown();
        Log.d("ThreadPoolUDPServer", "Server Stopped");
    }

    /**
     * 服务是否正在运行
     */
    public boolean isRunning() {
        return !executor.isShutdown();
    }

    private synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * 停掉UDPServer服务
     */
    public synchronized void stop() {
        // stop only works after run has created the socket. Before that, socket is null and the
        // close failure is rethrown as a RuntimeException.
        stopped = true;
        Log.d("ThreadPoolUDPServer", "stop............");
        try {
            socket.close();
        } catch (Exception e) {
            throw new RuntimeException("Error closing server", e);
        }
    }

}
