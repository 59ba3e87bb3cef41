/*
 * Builds a signed preview URL for a file id and a size by appending query parameters to the
 * configurable host.
 */
package com.cn21.ecloud.service;

import com.cn21.ecloud.netapi.transport.StreamUtils;

public class ImagePreviewUrl {
    /** The personal previews' host; the start and the tests point it at the local server. */
    public static String serverUrl = "https://preview.photo-service.example";

    public static String buildPreviewUrl(long id, String size) {
        // The same timestamp goes into both the signature and the query, so both must come from
        // this single read.
        long timeStamp = System.currentTimeMillis();
        String signature = StreamUtils.buildSignature(id, size, timeStamp);
        String path = "?";

        path += "fileId=" + id;
        path += "&size=" + size;
        // The session key is read from LastSessionStore each time a URL is built, not cached here.
        String sessionKey = LastSessionStore.getInstance().getSession().getSessionKey();
        path += "&sessionKey=" + sessionKey;
        path += "&signature=" + signature;
        path += "&timeStamp=" + timeStamp;
        path += "&clientType=" + "AndroidTV";

        String url = serverUrl + "/image/clientImageAction" + path;
        return url;
    }
}
