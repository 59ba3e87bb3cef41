package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;

public interface DownloadService extends ECloudService<BasicServiceParams>
{
	/**
	 * Callbacks passed to download(). Progress reports the bytes received so far, the current rate
	 * in bytes per second and the total length.
	 */
	interface DownloadObserver
	{
		/**服务器已经返回此次下载回应 */
		void onConnected(DownloadService service);
		void onProgress(DownloadService service, long downloadedBytes, long bytesPerSec, long totalLength);
	}
	
	Header[] getRespHeaders();
	
	/**
	 * 下载一段数据
	 * @param offset 下载的起始位置(inclusive)
	 * @param length 下载的数据长度
	 * @param outputStream 数据写入目标
	 * @param observer 下载事件回调接口
	 * @return 实际从服务器下载的数据长度
	 * @throws ECloudResponseException
	 * @throws IOException
	 * @throws CancellationException
	 */
	long download(String path, long offset, long length, OutputStream outputStream, DownloadObserver observer) throws ECloudResponseException, IOException, CancellationException;
}
