package com.cn21.ecloud.smartphoto.netapi.metrics;

/**
 * Callbacks for one HTTP request's metrics; BaseRequest.send calls onCreate first and one of the
 * end methods last.
 */
public interface RequestMetrics {

    void onCreate();

    /**
     * 获取TCP连接所花的时间
     * @param tcpTime 毫秒
     */
    void tcpTime(long tcpTime);

    /**
     * send always passes -1 here, as it does for tcpTime, sslTime and firstByteTime; no timing is
     * measured.
     */
    void dnsTime(long dnsTime);
    /**
     * 获取SSL连接所花的时间
     * @param sslTime 毫秒
     */
    void sslTime(long sslTime);

    /**
     * 发送数据的字节大小
     * @param sendBytes 发送数据的字节大小
     */
    void sendBytes(long sendBytes);

    /**
     * 获取从建立连接到收到服务器第一个响应字节所花的时间
     * @param firstByteTime 毫秒
     */
    void firstByteTime(long firstByteTime);

    /**
     * 获取从建立连接到收到接收完成所花的时间，
     * @param statuscode   http协议的statuscode
     * @param recvBytes 收到服务器数据的字节大小
     */
    void endTimeWithStatusCodeAndReceivedBytes(int statuscode, long recvBytes);

    /**
     * Called right after HttpClient.execute returns, before the status code is checked.
     */
    void hitConnectFinished();

    void hitRequestStart();

    /**
     * 获取网络请求发生错误时所花的时间
     * @param e
     */
    void endTimeWithNetError(Throwable e);

    /**
     * 上报自定义错误
     * @param errorCode
     * @param errorMessage
     */
    void setCustomError(String errorCode, String errorMessage);

    /**
     * 请求网址和http method
     * @param url
     * @param method
     */
    void startWithUrlAndMethod(String url ,String method);

    /**
     * Request ID
     * @param requestId
     */
    void setRequestId(String requestId);

    void setParameters(String parameters);

    void setContentType(String contentType);
}
