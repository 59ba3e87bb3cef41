package com.cn21.yj.app.network;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the form of an /app/... request: adds a timestamp and "sign", the MD5 (hex) of the
 * fields sorted by name and joined as name=value&amp;...
 */
public class RequestSigner {

    public static Map<String, String> signParams(Map<String, String> params) {
        Map<String, String> signed = new HashMap<>(params);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(signed).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            signed.put("sign", hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return signed;
    }
}
