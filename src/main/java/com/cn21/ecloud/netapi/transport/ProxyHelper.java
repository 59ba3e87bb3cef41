/*
 * Holds process-wide proxy settings and the helpers that apply them to outgoing HTTP traffic.
 * proxyEnabled, proxyHost and proxyPort are mutable statics that every method reads at call time,
 * so a change takes effect on the next call. applyProxy and getProxyURLConnection route an
 * HttpClient or an HttpURLConnection through the proxy. redirectUrl calls followRedirects, which
 * calls resolveRedirect for retries, which calls requestRedirectLocation for each single hop.
 * translateUrl rewrites a URL so that it targets the proxy, using an MD5 of the URL's origin as
 * the first path segment.
 */
package com.cn21.ecloud.netapi.transport;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.netapi.family.DefaultFamilyDownloader;
import com.cn21.ecloud.util.Md5Utils;
import com.cn21.ecloud.util.ThreadUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 手机网络代理工具
 */
public class ProxyHelper {

    /**
     * 代理服务器地址
     */
    public static String proxyHost = "";

    /**
     * 代理服务器端口号(例:80)
     */
    public static int proxyPort = 80;

    /**
     * 是否启用代理
     */
    public static boolean proxyEnabled = false;


    /**
     * Maps each origin prefix (scheme, host and port) to its MD5 string; entries are never
     * removed, so the map grows with each distinct origin.
     */
    private static final HashMap<String, String> md5Cache = new HashMap<String, String>();

    /**
     * 如果有网络代理，为当前httpclient装上代理（DefaultFamilyDownloader 除外）
     *
     * @param httpClient
     */
    public static void applyProxy(HttpClient httpClient, String callerTag) {
        // The proxy is skipped when the caller tag equals the DefaultFamilyDownloader class name,
        // and nothing is done for a null client.
        if (httpClient != null && proxyEnabled && !DefaultFamilyDownloader.class.getName().equals(callerTag)) {
            Logger.v("proxy", proxyHost + ":" + proxyPort);
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    public static HttpURLConnection getProxyURLConnection(URL uri) throws IOException {
        HttpURLConnection httpConn = null;
        if (proxyEnabled) {
            InetSocketAddress proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
            // An HTTP-type proxy is used, built from the current static host and port.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
            httpConn = (HttpURLConnection) uri.openConnection(proxy);
        } else {
            httpConn = (HttpURLConnection) uri.openConnection();
        }
        return httpConn;
    }

    //主要是处理重定向
    public static String redirectUrl(String sourceUrl, boolean allowRedirect, int redirectTimes) {
        // Any failure is swallowed and the original URL is returned, so callers always receive a
        // non-exception result.
        String newUrl = sourceUrl;
        try {
            newUrl = followRedirects(sourceUrl, allowRedirect, redirectTimes);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("proxy", "finally! redirect failed with: " + newUrl);
        }
        return newUrl;
    }

    public static String followRedirects(String url, boolean allowRedirect, int redirectTimes) throws Exception {

        // redirectTimes is the number of hops still to resolve. With 2, A resolves to B, then B
        // resolves to C at 1, and at 0 C is returned. Every hop must answer with 3xx, so a shorter
        // chain throws.
        if (redirectTimes <= 0) {
            if (redirectTimes <= 0)
                Logger.i("proxy", "redirect times less than 1 of " + "url-->" + url);
            return url;
        }
        if (TextUtils.isEmpty(url))
            return url;

        // Resolution runs when it is allowed or when the URL contains the fixed download host
        // substring; the recursive call always passes true.
        if (allowRedirect || url.contains("download.cloud.example")) {

            Logger.i("proxy", "before redirect : " + "source url -->" + url);

            String location = null;

            try {
                location = resolveRedirect(url, 3, 2000L);
                location = followRedirects(location, true, redirectTimes - 1);
            } catch (Exception e) {
                Logger.error("重定向" + "-->" + url, e);
                throw new Exception("重定向" + "-->" + url, e);
            }
            return location;

        } else {
            Logger.i("proxy", "do not redirect the url-->" + url);
            return url;
        }

    }


    private static String resolveRedirect(String url, int retry, long sleepToRetry) throws Exception {

        String redirectUrl = null;

        boolean success = false;
        // Makes up to retry attempts and sleeps between failures. With 3 attempts and 2000 ms,
        // that is at most two 2-second pauses before the last exception is rethrown.
        for (int i = 0; !success && i < retry; i++) {

            Logger.v("proxy", "start " + (i + 1) + " redirect with: " + url);
            try {
                redirectUrl = requestRedirectLocation(url);
                success = true;
                Logger.v("proxy", "get redirect url: " + redirectUrl);
            } catch (Exception e) {
                if (i == retry - 1)
                    throw e;
                else {
                    e.printStackTrace();
                    ThreadUtils.sleep(sleepToRetry);
                }
            }

        }

        return redirectUrl;
    }

    private static String requestRedirectLocation(String url) throws Exception {

        // Requests through the proxy get a 30-second timeout, and direct requests get 2 seconds.
        int timeout = proxyEnabled ? 30000 : 2000;
        HttpURLConnection connection = null;
        String location = null;
        try {
            connection = getProxyURLConnection(new URL(url));
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Automatic redirects are turned off so that the 3xx status and its Location header
            // can be read here.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            int statusCode = connection.getResponseCode();
            // Integer division keeps only the status class: 302 / 100 is 3 and passes, while 200 /
            // 100 is 2 and throws.
            if (statusCode / 100 != 3) {
                throw new Exception("status code : " + statusCode + ", resp msg : "
                        + connection.getResponseMessage());
            }

            location = connection.getHeaderField("Location");

            if (TextUtils.isEmpty(location)) {
                throw new Exception("Received empty or null redirect url");
            }

        } finally {
            // The connection is disconnected on both the success and the failure paths.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return location;

    }

    public static String translateUrl(String url) {
        if (!proxyEnabled) {
            return url;
        }
        Logger.i("proxy", "source url --> " + url);
        if (TextUtils.isEmpty(url))
            return url;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        int port = uri.getPort();
        //path 之前的部分（含协议和域名）作为 domain，其余部分（含查询参数）作为 path
        String domain = url.substring(0, url.indexOf(path));
        path = url.substring(domain.length());

        Logger.i("proxy", "get path --> " + path);
        // ":80" is appended only when no port is given, so a URL with an explicit ":80" and one
        // with no port hash to the same key.
        if (port == -1)
            domain += ":80";

        String encode = md5Cache.get(domain);
        if (TextUtils.isEmpty(encode)) {
            Md5Utils utils = new Md5Utils();
            encode = utils.getMD5String(domain);
            md5Cache.put(domain, encode);
        }

        Logger.i("proxy", "encode --> " + domain + " to " + encode);
        url = uri.getScheme() + "://" + ProxyHelper.proxyHost + ":" + ProxyHelper.proxyPort + "/" + encode + path;
        Logger.i("proxy", "translate url to --> " + url);
        return url;
    }
}
