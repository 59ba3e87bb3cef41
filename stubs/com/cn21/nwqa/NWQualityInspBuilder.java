// Stand-in for the network-quality SDK (com.cn21.nwqa, not served): collects what to inspect.
package com.cn21.nwqa;

import android.content.Context;

public class NWQualityInspBuilder {
    final NWCfgInsp cfg = new NWCfgInsp();
    HostInsp host;

    public NWQualityInspBuilder(Context context) {
    }

    public NWCfgInsp withNWCfgInsp() {
        return cfg;
    }

    public HostInsp withHostInsp(String hostName, int port) {
        host = new HostInsp(hostName, port);
        return host;
    }

    public NWQualityInspector build() {
        return new NWQualityInspector(this);
    }

    /** Checks of this device's own network settings. */
    public static class NWCfgInsp {
        boolean localDns;
        boolean gateway;
        boolean localIp;

        public NWCfgInsp localDNSDetect(boolean on) {
            localDns = on;
            return this;
        }

        public NWCfgInsp defaultGatewayDetect(boolean on) {
            gateway = on;
            return this;
        }

        public NWCfgInsp localIpDetect(boolean on) {
            localIp = on;
            return this;
        }
    }

    /** Checks of one host: name look-up, reachability, TCP connect and an HTTP GET of its root. */
    public static class HostInsp {
        final String host;
        final int port;
        int pingTimeout = 1000;
        int pingTimes = 1;
        int maxIps = 10;
        int tcpConnectTimeout = 8000;
        int tcpConnectTimes = 1;

        HostInsp(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public HostInsp pingTimeout(int millis) {
            pingTimeout = millis;
            return this;
        }

        public HostInsp pingTimes(int times) {
            pingTimes = times;
            return this;
        }

        /** ICMP TTLs can't be set from Java; the value is taken and not used. */
        public HostInsp ttl(int ttl) {
            return this;
        }

        public HostInsp maxIps(int count) {
            maxIps = count;
            return this;
        }

        public HostInsp flag(int flag) {
            return this;
        }

        public HostInsp tcpConnectTimeout(int millis) {
            tcpConnectTimeout = millis;
            return this;
        }

        public HostInsp tcpConnectTimes(int times) {
            tcpConnectTimes = times;
            return this;
        }

        /** No route tracing without raw sockets; the value is taken and not used. */
        public HostInsp traceRouteHops(int hops) {
            return this;
        }
    }
}
