/*
 * Downloads a file with HTTP GET on the inherited client, optionally limited to a byte range, and
 * also acts as the network-performance listener of a DownloadService built from the same session.
 * downloadFile adds session headers, stores the response headers, copies the body to the caller's
 * stream and reports progress through the listener. The listener callbacks feed a
 * UxNetworkPerformance that exists only after startWithUrlAndMethod; before that they do nothing.
 * abortService here forwards only to the DownloadService and does not touch the inherited abort
 * flag or client.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;
import com.cn21.sdk.family.netapi.service.DownloadService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.sdk.family.transfer.report.TransferReportBean;
import com.cn21.ecloud.netapi.transport.TraceInputStream;
import com.cn21.ued.apm.event.UxNetworkPerformance;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * <p>文件下载实现类</p>
 * <p>实现服务器器文件的下载功能</p>
 * 
 * @see DownloadService
 */
public class FamilyDownloader extends AbstractHttpService<HttpClient2>
        implements DownloadApi, UxNetworkPerformanceListener
{
	/**
	 * <p>连接超时时间</p>
	 */
	private final static int DEFAULT_CONN_TIME_OUT = FamilyConfig.DEFAULT_CONNECTION_TIMEOUT;
	
	/**
	 * <p>发送超时时间</p>
	 */
	private final static int DEFAULT_SEND_TIME_OUT = FamilyConfig.DEFAULT_SEND_TIMEOUT;
	
	/**
	 * <p>接收时间超时时间</p>
	 */
	private final static int DEFAULT_RECV_TIME_OUT = FamilyConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	/**
	 * Made in the constructor from the session; this object registers itself on it as the
	 * performance listener.
	 */
	DownloadService downloadService;
    private Header[] responseHeaders;
    private Session mSession;
	/**
	 * Null until the first startWithUrlAndMethod; later calls reuse it.
	 */
	private UxNetworkPerformance performance;

	/**
	 * <p>用户请求下载的URL</p>
	 */
    private String requestUrl = null;
	
    private String transferReportJson;

    /**
     * <p>通过指定参数构造一个FamilyDownloader对象.</p>
     * 
     * @param session 认证信息
     */
	public FamilyDownloader(Session session)
	{
        /* init params */
		this.mSession = session;
        // The superclass constructor has already built mHttpClient, so configure applies these
        // timeouts to it.
        params = new HttpClient2();
        params.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        params.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        params.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
        configure(params); // 应用参数到 http client
		downloadService = FamilyServiceFactory.get().createDownloadService(session);
		downloadService.setUxNetworkPerformanceListener(this);
	}
	@Override
	public void abortService() {
    	// When the superclass constructor calls abortService through reset, this field is still
    	// null, so that call does nothing.
    	if(downloadService != null){
    		downloadService.abortService();
    	}
	}
	
	@Deprecated
	@Override
	public long downloadFile(String httpUrl, long rangeStart,
			long rangeLength, OutputStream output, DownloadListener listener)
			throws ECloudResponseException, IOException, CancellationException {
        /* http verb selection */
        HttpGet get = null;
        get = new HttpGet(httpUrl);
        HelperUtil.addSessionHeader(get, mSession, httpUrl);
        // Examples: rangeStart 100 and rangeLength 50 give "bytes=100-149"; rangeStart 100 and
        // rangeLength 0 give "bytes=100-" to the end; both zero send no Range header and fetch the
        // whole file.
        if(rangeStart > 0 || rangeLength > 0) {
            StringBuilder strb = new StringBuilder();
            strb.append("bytes=").append(rangeStart)// 字节流下载由0开始，0结束，表示起始，结束为同一字节
                .append('-')
                .append(rangeLength > 0 ? rangeStart + rangeLength - 1 : "");
            get.setHeader("Range", strb.toString());
        }
        // 当前下载位置，从 rangeStart 开始累计
        long bytesDownloaded = rangeStart;
        // 获得传输数据
        try {
            HttpResponse httpResponse = mHttpClient.execute(get);
            // Stored before the status check, so getResponseHeaders also shows the headers of a
            // rejected response.
            responseHeaders = httpResponse.getAllHeaders();
            /* evaluate results */
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status outside 200 to 299 throws before onDownloadStart; a 206 partial-content
            // reply to a range passes.
            if(statusCode < 200 || statusCode >= 300) {
                throw new ECloudResponseException(httpResponse.getStatusLine().toString());
            }

            if(listener != null) {
                listener.onDownloadStart(this);
            }
            InputStream inputStream = null;
            inputStream = httpResponse.getEntity().getContent();
            // Negative when the server gives no length, per HttpEntity; it is passed to the
            // listener unchanged.
            long fileLength = httpResponse.getEntity().getContentLength();
            // 更新进度
            long accuReportedBytes = 0;
            long lastReportedTime = System.currentTimeMillis();
            final long PROGRESS_REPORT_INTERVAL = 16 * 1024; // 16K
            final long TIME_INTERVAL_IN_MS = 1500; // 1.5s
            /* if nothing to transfer */
            if(inputStream == null) {
                // This returns 0, not rangeStart, after onDownloadStart has already fired; the
                // outer finally still aborts the GET.
                return 0;
            }

            inputStream = new TraceInputStream(inputStream, false);
            try
            {
                byte[] buffer = new byte[1024];
                int readBytes;
            	// 接收文件流
                while(!mbAborted) {
                    readBytes = inputStream.read(buffer);
                    // read returns -1 at end of stream; a last progress call goes out only if
                    // bytes arrived since the previous report.
                    if(readBytes <= 0) {
                        // 如果结束了，再调用一次更新进度
                        if(listener != null && bytesDownloaded != accuReportedBytes) {
                            listener.onDownloadProgress(this, bytesDownloaded, 0, fileLength);
                        }
                        break;
                    }
                    output.write(buffer, 0, readBytes);
                    bytesDownloaded += readBytes;
                    /* 报告进度 */
                    if(listener != null) {
                        long currTime = System.currentTimeMillis();
                        // accuReportedBytes starts at 0 while bytesDownloaded starts at
                        // rangeStart, so a resume at 20000 reports on its first 1024-byte read,
                        // since 21024 - 0 is at least 16384.
                        if((bytesDownloaded - accuReportedBytes) >= PROGRESS_REPORT_INTERVAL
                                || (currTime - lastReportedTime) >= TIME_INTERVAL_IN_MS) {
                            listener.onDownloadProgress(this, bytesDownloaded, 0, fileLength);
                            lastReportedTime = currTime;
                            accuReportedBytes = bytesDownloaded;
                        }
                    }
                }
            }
            finally
            {
                // net inputStream is TraceInputStream
                inputStream.close();
            }
        }
        finally {
            /* 中止请求，释放连接 */
            get.abort();
        }
        // Reached after the GET is aborted and the stream closed; a loop stopped by the flag ends
        // in cancellation rather than a partial count.
        if(mbAborted)
        {
            throw new CancellationException();
        }

        // An absolute position: resuming at 100 and reading 50 bytes returns 150.
        return bytesDownloaded;
	}
	

    @Override
    public Header[] getResponseHeaders() {
        return responseHeaders;
    }
    
    /* 网络性能报告回调 */
    @Override
	public void onCreate() {
	}

	@Override
	public void startWithUrlAndMethod(String url, String method) {
		// requestUrl is updated on every call, but performance keeps the URL and method of the
		// first call.
		this.requestUrl = url;

		if(performance == null){
			performance = new UxNetworkPerformance(url,method);
		}
	}

	@Override
	public void setConnectTimeout(long millis) {
		if(performance != null){
			// The cast to int cuts off values beyond the int range.
			performance.reportConnectTimeout((int)millis);
		}

	}

	/**
	 * Like tcpTime, setUploadTime, setDownloadTime, dnsTime and sslTime, this callback ignores its
	 * value even when performance exists.
	 */
	@Override
	public void setSocketTimeout(long millis) {
		if(performance != null){
		}
	}

	@Override
	public void setContentType(String contentType) {
		if(performance != null){
			performance.reportContentType(contentType);
		}
	}

	@Override
	public void tcpTime(long millis) {
		if(performance != null){
		}
	}

	@Override
	public void firstByteTime(long firstByteTime) {
		if(performance != null){
			performance.hitRecievedFirstByte();
		}
	}

	@Override
	public void endTimeWithStatusCodeAndReceivedBytes(int statusCode, long receivedBytes) {
		if(performance != null){
			performance.hitRequestSuccessEnd(statusCode, receivedBytes);
		}
	}

	@Override
	public void sendBytes(long sendDataBytes) {
		if(performance != null){
			performance.reportSendDataBytes(sendDataBytes);
		}
	}

	@Override
	public void endTimeWithNetError(Throwable netError) {
		if(performance != null){
			if(netError == null){
				// A null error is replaced by an empty Throwable so the failure is still recorded.
				netError = new Throwable();
			}
			performance.hitRequestFailedEnd(netError);
		}

	}

	@Override
	public void setUploadTime(long uploadTime) {
		if(performance != null){
		}
	}

	@Override
	public void setDownloadTime(long downloadTime) {
		if(performance != null){
		}
	}

	@Override
	public void setTransferReport(TransferReportBean bean) {
		if(performance != null){
			// The bean is serialized only once performance exists; the JSON is also kept in
			// transferReportJson.
			String json = new Gson().toJson(bean,TransferReportBean.class);
			this.transferReportJson = json;

			performance.reportPersonalityLog(this.transferReportJson);
		}
	}

	@Override
	public void dnsTime(long millis) {
		if(performance != null){
		}
	}

	@Override
	public void sslTime(long sslTime) {
		if(performance != null){
		}
	}

	@Override
	public void setCustomError(String code,String message) {
		if(performance != null){
			performance.reportServerCustomError(code,message);
		}

	}
	@Override
	public void setRequestId(String requestIds) {
		if(performance != null){
			performance.reportAppRequestId(requestIds);
		}
	}

	@Override
	public void setParameters(String parameters) {
		if(performance != null){
			performance.reportRequestParameters(parameters);
		}
	}

	@Override
	public void hitRequestStart() {
		if(performance != null){
			performance.hitRequestStart();
		}
	}

	@Override
	public void hitConnectFinished() {
		if(performance != null){
			performance.hitConnectFinished();
		}
	}
}
