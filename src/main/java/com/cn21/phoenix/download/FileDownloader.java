/*
 * Downloads a URL into a local file, resuming from a given byte offset, and reports progress after
 * each chunk read. downloadFile opens the connection through HttpHelper and requests every byte
 * from the offset onward with a Range header. A 200 reply rewrites the file from byte 0, while a
 * 206 reply appends at the offset. The returned DownloadResult carries the byte count reached,
 * which can be passed back as the offset of a later call to resume. The stream, file and
 * connection are released in finally, so each call owns and closes its own resources.
 */
package com.cn21.phoenix.download;

import android.content.Context;

import com.cn21.phoenix.utils.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private static final String TAG = FileDownloader.class.getSimpleName();

	public interface ProgressListener {
		void onProgress(String url, File file, long completeSize, long chunkSize);
	}

	public static class DownloadResult {
		public boolean success;
		public long completeSize;
	}

	public static DownloadResult downloadFile(Context context, String downUrl,File file, long compeleteSize, ProgressListener progressListener)
	{
		Logger.info(TAG,"Start download file:"+file.getAbsolutePath());
		Logger.info(TAG,"downloadFile -------->  compeleteSize： " + compeleteSize + " ,cur file length:"+file.length()+"  downUrl : " + downUrl);
		DownloadResult result = new DownloadResult();
		result.completeSize = compeleteSize;

		InputStream inputStream = null;
		RandomAccessFile randomAccessFile = null;
		HttpURLConnection conn = null;
		try
		{
			conn = HttpHelper
					.openConnection(context, new URL(downUrl));
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setRequestMethod("GET");
			// Open-ended range, e.g. an offset of 3000 asks for byte 3000 up to the end of the
			// resource.
			conn.setRequestProperty("Range", "bytes=" + compeleteSize + "-");

			// Any other status writes nothing and returns success false, with completeSize still
			// equal to the offset passed in.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)
			{
				// 200  所有内容      206   部分内容
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
					compeleteSize = 0;
				// Mode "rwd" writes file content to storage synchronously on each write.
				randomAccessFile = new RandomAccessFile(file,"rwd");
				// Truncates anything past the offset: a 5000-byte file resumed at 3000 is cut to
				// 3000 before writing, and after a 200 reply it is emptied.
				randomAccessFile.setLength(compeleteSize);					//将文件长度设为已完成的大小
				randomAccessFile.seek(compeleteSize);  				// 设置数据写入的起点
				inputStream = conn.getInputStream();
				byte[] buf = new byte[1024*4];
				int length = 0;
				while ((length = inputStream.read(buf)) != -1)
				{
					randomAccessFile.write(buf, 0, length);			// 真正写入数据
					// The running total counts only bytes actually written, so it stays a valid
					// resume offset even if a later read throws.
					compeleteSize += length;
                    System.out.println("downloading  ---------> compeleteSize : " + compeleteSize );
					if (progressListener != null)
						progressListener.onProgress(downUrl, file, compeleteSize, length);
				}
				result.completeSize = compeleteSize;
				result.success = true;
			}
		} catch (Exception e) {
			// Bytes written before the failure are kept, and after a 200 reply the count restarts
			// from 0.
			result.completeSize = compeleteSize;
			result.success = false;
			Logger.warn(TAG,"Download exception:"+e.getMessage());
			e.printStackTrace();
		}finally{
			if(inputStream != null)
			{
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(randomAccessFile != null)
			{
				try {
					randomAccessFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(null != conn)
				conn.disconnect();
		}
		Logger.info(TAG,"After download, completeSize="+compeleteSize+" file length="+file.length());
		return result;
	}

}
