// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the HTTP side of its agents. Each call is a form POST to
// FamilyConfig.serverUrl + "/family/<action>"; the answer is the JSON of the bean, or, with an error
// status, {"code": reason, "message": text}, thrown as FamilyResponseException.
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

public abstract class AbstractServiceAgent {
    private final Session session;
    private final String appKey;
    private final int readTimeout;
    private UxNetworkPerformanceListener listener;
    private volatile HttpURLConnection connection;
    private volatile boolean aborted;

    AbstractServiceAgent(Session session, String appKey, int readTimeout) {
        this.session = session;
        this.appKey = appKey;
        this.readTimeout = readTimeout;
    }

    public void abortService() {
        aborted = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    public void setUxNetworkPerformanceListener(UxNetworkPerformanceListener listener) {
        this.listener = listener;
    }

    /** Sends the action with the name/value pairs (null values left out) and reads the answer as type. */
    <T> T send(String action, Type type, Object... params) throws FamilyResponseException, IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        }
        return post(action, form.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded", type);
    }

    <T> T post(String action, byte[] body, String contentType, Type type) throws FamilyResponseException, IOException {
        if (aborted) {
            throw new CancellationException("service aborted");
        }
        String path = "/family/" + action;
        String url = FamilyConfig.serverUrl + path;
        UxNetworkPerformanceListener report = listener;
        if (report != null) {
            report.startWithUrlAndMethod(url, "POST");
            report.setConnectTimeout(FamilyConfig.DEFAULT_CONNECTION_TIMEOUT);
            report.setContentType(contentType);
            report.hitRequestStart();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(FamilyConfig.DEFAULT_CONNECTION_TIMEOUT);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            if (appKey != null) {
                conn.setRequestProperty("AppKey", appKey);
            }
            if (session != null && session.isAvailable()) {
                String date = String.valueOf(System.currentTimeMillis());
                conn.setRequestProperty("SessionKey", session.getSessionKey());
                conn.setRequestProperty("Date", date);
                conn.setRequestProperty("Signature", HelperUtil.sign(session, path, date));
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (report != null) {
                report.hitConnectFinished();
                report.sendBytes(body.length);
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            String text = bytes.toString("UTF-8");
            if (report != null) {
                report.endTimeWithStatusCodeAndReceivedBytes(status, bytes.size());
            }
            if (status != 200) {
                JsonObject error = new Gson().fromJson(text, JsonObject.class);
                if (error == null || !error.has("code")) {
                    throw new IOException("HTTP " + status + " from " + url);
                }
                throw new FamilyResponseException(error.get("code").getAsString(),
                        error.has("message") ? error.get("message").getAsString() : null);
            }
            return type == null ? null : new Gson().<T>fromJson(text, type);
        } catch (IOException e) {
            if (aborted) {
                throw new CancellationException("service aborted");
            }
            if (report != null) {
                report.endTimeWithNetError(e);
            }
            throw e;
        } finally {
            connection = null;
            conn.disconnect();
        }
    }
}
