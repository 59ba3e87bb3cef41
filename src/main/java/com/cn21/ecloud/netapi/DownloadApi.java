/*
 * Declares a ranged download that writes into the caller's stream, reports its start and progress
 * through a listener, and exposes the response headers. ServicePool.acquireDownloadService hands
 * out instances bound to a Session2.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;

public interface DownloadApi extends AbortableService<HttpClient2>{
	public interface DownloadListener {
		void onDownloadStart(DownloadApi downloadTask);
		void onDownloadProgress(DownloadApi downloadTask, long downloadedBytes, long speed,long length);
	}
	public long downloadFile(String downLoadUrl, long rangeStart, long rangeLength, OutputStream dstOutputStream, DownloadListener downloadListener) 
			throws ECloudResponseException, IOException, CancellationException;
	public Header[] getResponseHeaders();
}
