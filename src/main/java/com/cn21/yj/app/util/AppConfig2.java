package com.cn21.yj.app.util;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;

/**
 * Proxy settings copied from AppConfig at start (YjApplication.initProxyConfig): the main HTTP
 * proxy and the redirect (SOCKS) proxy that media streams use.
 */
public class AppConfig2 {
    public static boolean proxyEnabled;
    public static String proxyHost;
    public static int proxyPort;
    public static boolean redirectProxyEnabled;
    public static String redirectProxyHost;
    public static int redirectProxyPort;

    /**
     * A URL through the main proxy, which takes the request's path on its own address.
     */
    public static String translateProxyUrl(String url) {
        URI uri = URI.create(url);
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return "http://" + proxyHost + ":" + proxyPort + uri.getRawPath() + query;
    }

    /**
     * Follows the redirect of a media URL and returns where it points (the URL itself when it
     * answers without one, null when it can't be reached), trying up to tries times. With
     * useProxy and the main proxy on, the request goes through that proxy.
     */
    public static String getRedirectUrl(String url, boolean useProxy, int tries) {
        for (int i = 0; i < Math.max(1, tries); i++) {
            HttpURLConnection conn = null;
            try {
                Proxy proxy = useProxy && proxyEnabled
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)) : Proxy.NO_PROXY;
                conn = (HttpURLConnection) new URL(url).openConnection(proxy);
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    return new URL(new URL(url), location).toString();
                }
                return url;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        return null;
    }
}
