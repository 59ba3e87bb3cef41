/*
 * Makes the SDK's two HTTPS calls: one fetches the upload strategy and the other uploads one log
 * file as multipart form data. Each public method builds a field map, encrypts the phone number
 * with the aesk value from ClogUtils, calls a private transport method and parses the returned
 * text with JsonParser. Every request carries signing headers: the app key, the SDK version and a
 * millisecond timestamp in clear, the same three joined and encrypted as X-tik, and the rsak value
 * as X-k. The config fetch also stores the X-sp and X-sc response headers in public fields, and
 * these carry over into later strategies.
 */
package com.cn21.cn21log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public class LogUploader implements ConfigApi {
    /** 多个字段之间的分割符 */
    private static String SEPARATOR = "|uxid|";

    private String logTag = LogUploader.class.getSimpleName() + "->>";

    private Context context;

    /**
     * First X-sp and X-sc header values from the latest successful config fetch that had them;
     * they persist across calls and overwrite the parsed strategy's extension values while
     * non-empty.
     */
    public String spValue;
    public String scValue;

    public LogUploader(Context context) {
        this.context = context;
    }

    /**
     * 获取日志上传策略
     */
    @Override
    public final LogStrategy getLogConfig(String appKey, String phone, String userId, String appVersion,
            String sdkVersion, String osVersion, String channel, String logDates) {
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", logTag + "getLogConfig>>>");
        }

        // Both values are read again on every call; aesk encrypts the phone here and, further
        // down, the X-tik header and the params body.
        String rsak = ClogUtils.getRsak(context);
        String aesk = ClogUtils.getAesk(context);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appKey", appKey);
        paramsMap.put("phone", CLogJniHelper.clogpbaes(phone, aesk));
        paramsMap.put("userId", userId);
        paramsMap.put("appVersion", appVersion);
        paramsMap.put("sdkVersion", sdkVersion);
        paramsMap.put("osVersion", osVersion);
        paramsMap.put("channel", channel);
        paramsMap.put("clientType", "0");

        // Cuts at the last comma wherever it falls, so the date list should end with a comma, e.g.
        // "d1,d2," becomes "d1,d2"; a null logDates throws here.
        if (logDates.lastIndexOf(",") != -1) {
            logDates = logDates.substring(0, logDates.lastIndexOf(","));
        }

        paramsMap.put("logDates", logDates);

        // fetchLogConfig yields null on any exception and an empty string on a non-200 status, and
        // either one is passed to the parser unchanged.
        String response = fetchLogConfig("https://collect.example/collect/normal/normalLogConfig/getLogConfig",
                appKey, sdkVersion, aesk, rsak, paramsMap);
        LogStrategy cLogStrategy = JsonParser.parseConfigResult(response);

        // spValue was just refreshed by fetchLogConfig if this response had the header, otherwise
        // it keeps an older value.
        if (!TextUtils.isEmpty(spValue)) {
            cLogStrategy.extentXSp = spValue;
        }

        if (!TextUtils.isEmpty(scValue)) {
            cLogStrategy.extentXSc = scValue;
        }

        return cLogStrategy;
    }

    /**
     * 上传日志
     */
    @Override
    public final BaseResponse upload(String fileName, File logFile, String appKey, String phone, String userId,
            String appVersion, String sdkVersion, String osVersion, String channel, String logCreateTime,
            String machineId, String uxId) {
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", logTag + "normalUpload>>>");
        }
        String rsak = ClogUtils.getRsak(context);
        String aesk = ClogUtils.getAesk(context);
        // Unlike the config call, these fields are not put in the body; uploadFile copies them
        // into request headers.
        Map<String, String> map = new HashMap<>();
        map.put("logCreateTime", logCreateTime);
        map.put("appVersion", appVersion);
        map.put("osVersion", osVersion);
        map.put("sdkVersion", sdkVersion);
        map.put("channel", channel);
        map.put("clientType", "0");
        map.put("machineId", machineId);
        map.put("uxId", uxId);
        map.put("phone", CLogJniHelper.clogpbaes(phone, aesk));
        map.put("userId", userId);
        // uploadFile yields null on any exception and an empty string on a non-200 status, and
        // either one goes to parseBaseResponse unchanged.
        String response = uploadFile("https://collect.example/collect/normal/normalUpload", fileName, logFile, appKey,
                sdkVersion, aesk, rsak, map);
        return JsonParser.parseBaseResponse(response);
    }

    /**
     * Sends every param as one form field, params=, whose value is the map as JSON, encrypted with
     * aesk, then URL-encoded. Returns the response lines joined without their line breaks on
     * status 200, an empty string on any other status, and null if any step throws.
     */
    private String fetchLogConfig(String url, String appKey, String sdkVersion, String aesk, String rsak,
            Map<String, String> params) {
        String result = "";
        HttpsURLConnection connection = null;
        try {
            URL realURL = new URL(url);
            // The cast holds only for https URLs; any other scheme throws, which the catch below
            // turns into a null result.
            connection = (HttpsURLConnection) realURL.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // A connect or read that takes longer than 5 s throws, so the method returns null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            String timestamp = String.valueOf(System.currentTimeMillis());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("X-ak", appKey);
            connection.setRequestProperty("X-sver", sdkVersion);
            // One timestamp feeds both X-ts and the encrypted X-tik (app key, separator, version,
            // separator, timestamp), so the two headers always agree.
            connection.setRequestProperty("X-ts", timestamp);
            String tik = appKey + SEPARATOR + sdkVersion + SEPARATOR + timestamp;
            connection.setRequestProperty("X-tik", CLogJniHelper.clogpbaes(tik, aesk));
            connection.setRequestProperty("X-k", rsak);

            connection.connect();
            // With an empty map no body is written and the POST goes out with no body.
            if (params.size() > 0) {
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                String content = ClogUtils.mapToJson(params);
                content = CLogJniHelper.clogpbaes(content, aesk);
                // writeBytes keeps only the low byte of each char; URL-encoding has already made
                // the content ASCII, so nothing is lost.
                out.writeBytes("params=" + URLEncoder.encode(content, "UTF-8"));
                out.flush();
                out.close();
            }

            int response = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == response) {
                InputStream inputStream = connection.getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader bufferReader = new BufferedReader(reader);
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    result += line;
                }

                Map<String, List<String>> headerFields = connection.getHeaderFields();
                if (headerFields != null && !headerFields.isEmpty()) {
                    for (int i = 0; i < headerFields.keySet().size(); i++) {
                        // Only the first value of each header is kept; a response without the
                        // header leaves the earlier field value in place.
                        List<String> sp = headerFields.get("X-sp");
                        if (sp != null && !sp.isEmpty()) {
                            spValue = sp.get(0);
                        }
                        List<String> sc = headerFields.get("X-sc");
                        if (sc != null && !sc.isEmpty()) {
                            scValue = sc.get(0);
                        }
                    }
                }
                bufferReader.close();
                reader.close();
                inputStream.close();
            }
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logTag + "getLogConfig | " + result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logTag + "getLogConfig | " + e.getMessage());
            }
            // Returning null here is how callers can tell a failed request from a non-200 reply,
            // which returns an empty string.
            return null;
        } finally {
            if (connection != null) {
                try {
                    // The finally block also runs after the early null return, so the connection
                    // is released on every path.
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Sends logFile as the single part named logFile of a multipart body and puts the metadata
     * from params into request headers. Returns the joined response lines on status 200, decoded
     * if gzip or deflate, an empty string on any other status, and null if any step throws.
     */
    private String uploadFile(String url, String fileName, File logFile, String appKey, String sdkVersion, String aesk,
            String rsak, Map<String, String> params) {
        StringBuilder response = new StringBuilder();
        HttpsURLConnection connection = null;
        try {
            URL realURL = new URL(url);
            connection = (HttpsURLConnection) realURL.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Timeouts are twice the config call's 5 s, giving 10 000 ms for connect and for read.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            String timestamp = String.valueOf(System.currentTimeMillis());

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            connection.setRequestProperty("Cache-Control", "no-cache");
            // The boundary "#" must match the delimiters written below: "--#" opens the part and
            // "--#--" closes the body.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=#");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9");
            connection.setRequestProperty("X-ak", appKey);
            connection.setRequestProperty("X-sver", sdkVersion);
            connection.setRequestProperty("X-ts", timestamp);

            String tik = appKey + SEPARATOR + sdkVersion + SEPARATOR + timestamp;
            connection.setRequestProperty("X-tik", CLogJniHelper.clogpbaes(tik, aesk));
            connection.setRequestProperty("X-k", rsak);
            // Header names differ from the map keys: machineId is sent as deviceId, logCreateTime
            // as logDate and uxId as uxid, and phone is already encrypted.
            connection.setRequestProperty("appVersion", params.get("appVersion"));
            connection.setRequestProperty("clientType", params.get("clientType"));
            connection.setRequestProperty("channel", params.get("channel"));
            connection.setRequestProperty("deviceId", params.get("machineId"));
            connection.setRequestProperty("logDate", params.get("logCreateTime"));
            connection.setRequestProperty("phone", params.get("phone"));
            connection.setRequestProperty("osVersion", params.get("osVersion"));
            connection.setRequestProperty("sdkVersion", params.get("sdkVersion"));
            connection.setRequestProperty("uxid", params.get("uxId"));
            connection.setRequestProperty("userId", params.get("userId"));

            connection.connect();

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Part layout: boundary line, Content-Disposition with the file name, Content-Type,
            // then a blank line before the raw bytes.
            outputStream.writeBytes("--#\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"logFile\"; " + "filename=\"" + fileName
                    + "\"" + "\r\n" + "Content-Type: application/octet-stream" + "\r\n");
            outputStream.writeBytes("\r\n");

            FileInputStream fileInputStream = new FileInputStream(logFile);
            // The file is streamed in 1024-byte chunks, and the input stream is closed in finally
            // even if a write fails partway.
            byte[] buffer = new byte[1024];
            int length;
            try {
                while ((length = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                fileInputStream.close();
            }
            // The CRLF ends the file bytes before the closing delimiter, so the server does not
            // read the delimiter as file content.
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--#--\r\n");
            outputStream.flush();

            int res = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == res) {
                InputStream inputStream = connection.getInputStream();
                // The request advertised gzip and deflate, so the body is unwrapped by whatever
                // encoding the server chose; any other value is read as is.
                String contentEncoding = connection.getContentEncoding();
                if ("gzip".equalsIgnoreCase(contentEncoding)) {
                    inputStream = new GZIPInputStream(inputStream);
                } else if ("deflate".equalsIgnoreCase(contentEncoding)) {
                    inputStream = new InflaterInputStream(inputStream);
                }
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader bufferReader = new BufferedReader(reader);
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    response.append(line);
                }
                bufferReader.close();
                reader.close();
                inputStream.close();
            }
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logTag + "doUpload | " + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logTag + "doUpload | " + e.getMessage());
            }
            return null;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }
}
