/*
 * Extracts the host and port from a URL string.
 */
package com.cn21.ecloud.smartphoto.netapi.response;

import java.net.URL;

/**
 * <url> or http://<domain>:<port>/<path>
 */
public class UrlParts
{
    private String host;
    private int port;

    public void setUrl(String url)
    {
        try
        {
            URL u = new URL(url);
            host = u.getHost();
            // The port is -1 when the URL names no port. A malformed URL prints its stack trace
            // and keeps the earlier values.
            port = u.getPort();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
