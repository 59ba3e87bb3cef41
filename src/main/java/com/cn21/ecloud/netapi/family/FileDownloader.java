/*
 * Downloads a file with HTTP GET on the inherited client, adding Session2 headers and an optional
 * Range header, and copies the body to the caller's stream with throttled progress callbacks.
 * Unlike FamilyDownloader it keeps the inherited abortService, so an abort sets the flag that ends
 * the read loop and closes the client beneath it. updateAuthInfo swaps the session used by later
 * downloads.
 */
package com.cn21.ecloud.netapi.family;

import com.cn21.ecloud.netapi.DownloadApi;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.cn21.ecloud.netapi.transport.TraceInputStream;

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
 */
public final class FileDownloader extends AbstractHttpService<HttpClient2>
        implements DownloadApi
{
    private Header[] responseHeaders;
	/**
	 * Read at the start of each downloadFile; replaced through updateAuthInfo.
	 */
	private Session2 authInfo;


    /**
     * <p>通过指定参数构造一个FileDownloader对象.</p>
     * 
     * @param authInfo 认证信息
     */
	public FileDownloader(Session2 authInfo)
	{
		this.authInfo = authInfo;
        /* init params */
        params = new HttpClient2();
        // Timeouts in milliseconds: 15 s to connect, 20 s to send, 30 s to receive.
        params.setDefaultConnTimeout(15 * 1000);
        params.setDefaultSendTimeout(20 * 1000);
        params.setDefaultRecvTimeout(30 * 1000);
        configure(params); // 应用参数到 http client
	}

	/**
	 * <p>更新认证信息</p>
	 */
	public void updateAuthInfo(Session2 authInfo) {
		// reset rebuilds the client only after an abort; otherwise it just reapplies the proxy to
		// the existing client.
		reset();
		this.authInfo = authInfo;
	}

	/**
	 * <p>根据{@code rangeStart}和{@code rangeLength}参数进行断点下载</p>
	 */
	@Override
	public long downloadFile(String httpUrl, long rangeStart,
			long rangeLength, OutputStream output, DownloadListener listener)
			throws ECloudResponseException, IOException, CancellationException
	{
        /* http verb selection */
        HttpGet get = null;
        get = new HttpGet(httpUrl);
        StreamUtils.addSessionHeader(get, authInfo, httpUrl);
        // rangeStart 0 with rangeLength 1024 gives "bytes=0-1023"; rangeStart 500 with rangeLength
        // 0 gives "bytes=500-".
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
            // Kept even when the status check below throws.
            responseHeaders = httpResponse.getAllHeaders();
            /* evaluate results */
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if(statusCode < 200 || statusCode >= 300) {
                throw new ECloudResponseException(httpResponse.getStatusLine().toString());
            }

            if(listener != null) {
                listener.onDownloadStart(this);
            }
            InputStream inputStream = null;
            inputStream = httpResponse.getEntity().getContent();
            // -1 when the length is unknown; passed on to the listener as is.
            long fileLength = httpResponse.getEntity().getContentLength();
            // 更新进度
            long accuReportedBytes = 0;
            long lastReportedTime = System.currentTimeMillis();
            final long PROGRESS_REPORT_INTERVAL = 16 * 1024; // 16K
            final long TIME_INTERVAL_IN_MS = 1500; // 1.5s
            /* if nothing to transfer */
            if(inputStream == null) {
                // An entity without content returns 0 whatever rangeStart was.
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
                    // -1 means end of stream; the final progress call is skipped when the last
                    // report already covers every byte.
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
                        // Reports when 16 KiB have arrived since the last report or 1.5 s have
                        // passed, whichever comes first; from offset 0, sixteen 1024-byte reads
                        // trigger a report at 16384.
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
        // An abort during the loop ends here as CancellationException, after the connection is
        // released.
        if(mbAborted)
        {
            throw new CancellationException();
        }

        return bytesDownloaded;
	}

    @Override
    public Header[] getResponseHeaders() {
        return this.responseHeaders;
    }
}
