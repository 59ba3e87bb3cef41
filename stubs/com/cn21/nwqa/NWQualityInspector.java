// Stand-in for the network-quality SDK (com.cn21.nwqa, not served): runs the inspection on its own thread and reports each
// measurement, with its time, to the observer.
package com.cn21.nwqa;

import com.cn21.nwqa.result.InspResult;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;

public class NWQualityInspector {
    private final NWQualityInspBuilder settings;
    private volatile boolean cancelled;
    private InspObserver observer;
    private int index;

    NWQualityInspector(NWQualityInspBuilder settings) {
        this.settings = settings;
    }

    public void startInspectation(final InspObserver observer) {
        this.observer = observer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                observer.onStart();
                try {
                    inspect();
                    if (cancelled) {
                        observer.onCancel();
                    } else {
                        observer.onComplete();
                    }
                } catch (Exception e) {
                    observer.onError(e);
                }
            }
        }, "nwqa-inspector").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void inspect() throws Exception {
        NWQualityInspBuilder.NWCfgInsp cfg = settings.cfg;
        if (cfg.localIp || cfg.gateway || cfg.localDns) {
            StringBuilder ips = new StringBuilder();
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        ips.append(nif.getName()).append(": ").append(address.getHostAddress()).append('\n');
                    }
                }
            }
            report("LocalIP", ips.length() > 0 ? ips.toString().trim() : "no address");
        }
        NWQualityInspBuilder.HostInsp host = settings.host;
        if (host == null || cancelled) {
            return;
        }
        long start = System.currentTimeMillis();
        InetAddress[] addresses = InetAddress.getAllByName(host.host);
        StringBuilder dns = new StringBuilder(host.host).append(" (").append(System.currentTimeMillis() - start).append(" ms)");
        for (int i = 0; i < addresses.length && i < host.maxIps; i++) {
            dns.append('\n').append(addresses[i].getHostAddress());
        }
        report("DNS", dns.toString());
        for (int i = 0; i < host.pingTimes && !cancelled; i++) {
            start = System.currentTimeMillis();
            boolean reached = addresses[0].isReachable(host.pingTimeout);
            report("Ping", addresses[0].getHostAddress() + (reached ? " reached in " + (System.currentTimeMillis() - start) + " ms" : " not reached"));
        }
        for (int i = 0; i < host.tcpConnectTimes && !cancelled; i++) {
            Socket socket = new Socket();
            start = System.currentTimeMillis();
            try {
                socket.connect(new InetSocketAddress(addresses[0], host.port), host.tcpConnectTimeout);
                report("TCP", host.host + ":" + host.port + " connected in " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                report("TCP", host.host + ":" + host.port + " failed: " + e.getMessage());
            } finally {
                socket.close();
            }
        }
        if (!cancelled) {
            start = System.currentTimeMillis();
            HttpURLConnection conn = (HttpURLConnection) new URL("http", host.host, host.port, "/").openConnection();
            try {
                conn.setConnectTimeout(host.tcpConnectTimeout);
                conn.setReadTimeout(host.tcpConnectTimeout);
                int status = conn.getResponseCode();
                report("HTTP", "GET http://" + host.host + ":" + host.port + "/ -> " + status + " in "
                        + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                report("HTTP", "GET http://" + host.host + ":" + host.port + "/ failed: " + e.getMessage());
            } finally {
                conn.disconnect();
            }
        }
    }

    private void report(String type, String text) {
        if (!cancelled) {
            observer.onNextResult(new InspResult(type, text), index++);
        }
    }
}
