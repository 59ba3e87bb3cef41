/*
 * Times one request by wall-clock marks and carries its details until it ends. Either end method
 * stamps endTime and appends this same object to UEDAgent's network queue, which logs it. Report
 * calls made after the end still change the queued object, since it is not copied.
 */
package com.cn21.ued.apm.event;

import com.cn21.ued.apm.util.UEDAgent;

/**
 * One network request's performance record: the caller marks its phases and reports its details,
 * and the record is handed to UEDAgent when the request ends, successfully or not.
 */
public class UxNetworkPerformance {
    public final String url;
    public final String method;
    /**
     * -1 marks a phase or status not yet reached; statusCode stays -1 on a failed end.
     */
    public long startTime = -1;
    public long connectFinishedTime = -1;
    public long firstByteTime = -1;
    public long endTime = -1;
    public int statusCode = -1;
    public long receivedBytes;
    public long sendBytes;
    public int connectTimeout;
    public String contentType;
    public String requestId;
    public String requestParameters;
    public String personalityLog;
    public String customErrorCode;
    public String customErrorMessage;
    public Throwable error;

    public UxNetworkPerformance(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void hitRequestStart() {
        startTime = System.currentTimeMillis();
    }

    public void hitConnectFinished() {
        connectFinishedTime = System.currentTimeMillis();
    }

    public void hitRecievedFirstByte() {
        firstByteTime = System.currentTimeMillis();
    }

    /**
     * Each end call adds the record to the queue again, so a request should end once.
     */
    public void hitRequestSuccessEnd(int code, long bytes) {
        statusCode = code;
        receivedBytes = bytes;
        end();
    }

    public void hitRequestFailedEnd(Throwable throwable) {
        error = throwable;
        end();
    }

    private void end() {
        endTime = System.currentTimeMillis();
        UEDAgent.recordNetworkPerformance(this);
    }

    /** Milliseconds from the start mark to the end, or -1 when the start was not marked. */
    public long getDuration() {
        // Example: start 1000 and end 1250 give 250; endTime is -1 until an end call, so a
        // duration read earlier is negative (-1 - 1000 = -1001).
        return startTime < 0 ? -1 : endTime - startTime;
    }

    public void reportAppRequestId(String id) {
        requestId = id;
    }

    public void reportConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void reportContentType(String type) {
        contentType = type;
    }

    public void reportPersonalityLog(String log) {
        personalityLog = log;
    }

    public void reportRequestParameters(String parameters) {
        requestParameters = parameters;
    }

    public void reportSendDataBytes(long bytes) {
        sendBytes = bytes;
    }

    public void reportServerCustomError(String code, String message) {
        customErrorCode = code;
        customErrorMessage = message;
    }

    @Override
    public String toString() {
        // The error and custom code appear only when set; time uses getDuration, so an unmarked
        // start prints -1ms.
        return method + " " + url + " code=" + statusCode + " bytes=" + receivedBytes + "/" + sendBytes
                + " time=" + getDuration() + "ms" + (error != null ? " error=" + error : "")
                + (customErrorCode != null ? " custom=" + customErrorCode : "");
    }
}
