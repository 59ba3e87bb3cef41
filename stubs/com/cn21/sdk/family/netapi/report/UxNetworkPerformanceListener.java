// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): receives the timings of each request.
package com.cn21.sdk.family.netapi.report;

import com.cn21.sdk.family.transfer.report.TransferReportBean;

public interface UxNetworkPerformanceListener {
    void onCreate();

    void startWithUrlAndMethod(String url, String method);

    void setConnectTimeout(long millis);

    void setSocketTimeout(long millis);

    void setContentType(String contentType);

    void dnsTime(long millis);

    void tcpTime(long millis);

    void sslTime(long millis);

    void firstByteTime(long millis);

    void sendBytes(long bytes);

    void endTimeWithStatusCodeAndReceivedBytes(int statusCode, long receivedBytes);

    void endTimeWithNetError(Throwable error);

    void setUploadTime(long millis);

    void setDownloadTime(long millis);

    void setTransferReport(TransferReportBean bean);

    void setCustomError(String code, String message);

    void setRequestId(String requestId);

    void setParameters(String parameters);

    void hitRequestStart();

    void hitConnectFinished();
}
