// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): request signing.
package com.cn21.sdk.family.netapi.util;

import com.cn21.sdk.family.netapi.Session;

import java.net.URI;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpRequest;

public class HelperUtil {
    /** Adds the session key, the date and their signature with the session secret. */
    public static void addSessionHeader(HttpRequest request, Session session, String url) {
        String date = String.valueOf(System.currentTimeMillis());
        request.setHeader("SessionKey", session.getSessionKey());
        request.setHeader("Date", date);
        request.setHeader("Signature", sign(session, URI.create(url).getPath(), date));
    }

    /** Hex HMAC-SHA1, with the session secret, of "SessionKey=..&RequestURI=<path>&Date=<date>". */
    public static String sign(Session session, String path, String date) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(session.getSessionSecret().getBytes("UTF-8"), "HmacSHA1"));
            byte[] digest = mac.doFinal(("SessionKey=" + session.getSessionKey() + "&RequestURI=" + path + "&Date=" + date).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
