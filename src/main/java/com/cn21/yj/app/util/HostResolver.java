/*
 * Resolves one host name to an IP address on its own thread and stores the text form in the static
 * AppConfig.proxyHost, or an empty string when the lookup fails. ProxyHelper.resolveHost starts it
 * without joining, so the field changes at some later moment.
 */
package com.cn21.yj.app.util;

import com.cn21.common.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolver extends Thread {
    final String host;

    HostResolver(String host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        super.run();
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
            Logger.i(">>>>>", "ip ------------: " + address.getHostAddress().toString());
            AppConfig.proxyHost = address.getHostAddress().toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            System.out.println("获取失败");
            Logger.i(">>>>>", "获取失败");
            AppConfig.proxyHost = "";
        }
    }
}
