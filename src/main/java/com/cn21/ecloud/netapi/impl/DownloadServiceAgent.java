/*
 * Downloads a file into the caller's stream. Each download calls reset first, so the agent works
 * again after an abort. It builds a GET with the session header and an optional Range, and records
 * the GET so abortService can abort it. The body is copied in 8 KB chunks while progress is
 * reported. A status outside 2xx throws HttpResponseException after the error body is consumed. An
 * IOException that comes from an abort becomes CancellationException.
 */
package com.cn21.ecloud.netapi.impl;

import com.cn21.ecloud.netapi.DownloadService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;

/**
 * Ranged downloads of the older stack. Without a session the request goes unsigned.
 */
public final class DownloadServiceAgent extends AbstractECloudService<BasicServiceParams> implements DownloadService {

	/**
	 * May be null.
	 */
	private Session mSession;
	/**
	 * Headers of the latest response, a failed one included; null before the first download.
	 */
	private Header[] mRespHeaders;
	/**
	 * Set only while a download runs; abortService reads it from another thread.
	 */
	private HttpGet mCurrentGet;

	public DownloadServiceAgent(Session session) {
		mSession = session;
		mParams = new BasicServiceParams();
		// Connect 15 s, send 20 s, receive 30 s, applied to the client at once.
		mParams.setDefaultConnTimeout(15000);
		mParams.setDefaultSendTimeout(20000);
		mParams.setDefaultRecvTimeout(30000);
		applyServiceParams(mParams);
	}

	@Override
	public Header[] getRespHeaders() {
		return mRespHeaders;
	}

	@Override
	public void abortService() {
		// Copied to a local first, because download may clear the field at the same time.
		HttpGet get = mCurrentGet;
		if (get != null) {
			get.abort();
		}
		// The GET is aborted before the base abort, so a blocked execute or read fails at once;
		// the base abort then sets the flag and shuts the client down.
		super.abortService();
	}

	/**
	 * Downloads length bytes from offset (0: to the end) into outputStream and returns the bytes
	 * written. The observer gets the position in the file, the rate and the file's total length.
	 */
	@Override
	public long download(String path, long offset, long length, OutputStream outputStream, DownloadObserver observer)
			throws ECloudResponseException, IOException, CancellationException {
		// Builds a fresh client if an earlier abort dropped it, and clears the flag.
		reset();
		HttpGet get = new HttpGet(path);
		if (mSession != null) {
			StreamUtils.addSessionHeader(get, mSession, path);
		}
		if (offset > 0 || length > 0) {
			// Offset 100 and length 50 give bytes=100-149; offset 100 and length 0 give
			// bytes=100-; offset 0 and length 0 send no Range and fetch the whole file.
			get.setHeader("Range", "bytes=" + offset + "-" + (length > 0 ? String.valueOf(offset + length - 1) : ""));
		}
		mCurrentGet = get;
		long written = 0;
		try {
			HttpResponse response = mHttpClient.execute(get);
			mRespHeaders = response.getAllHeaders();
			int status = response.getStatusLine().getStatusCode();
			// Any 2xx passes, so 206 Partial Content is accepted; every other status, 416
			// included, fails.
			if (status < 200 || status >= 300) {
				HttpEntity errEntity = response.getEntity();
				if (errEntity != null) {
					// The error body is read off so the client can reuse the connection.
					errEntity.consumeContent();
				}
				throw new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
			}
			if (observer != null) {
				observer.onConnected(this);
			}
			HttpEntity entity = response.getEntity();
			// Offset plus the body length: offset 100 with 900 bytes gives 1000. With a bounded
			// range, offset 100 length 50 gives 150. An unknown length gives -1.
			long total = entity.getContentLength() < 0 ? -1 : offset + entity.getContentLength();
			InputStream in = entity.getContent();
			long start = System.currentTimeMillis();
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					// Checked after every read, so copying stops on an abort even if the stream
					// keeps delivering.
					if (mbAborted) {
						throw new CancellationException();
					}
					outputStream.write(buffer, 0, n);
					written += n;
					if (observer != null) {
						// Elapsed time is at least 1 ms so the rate never divides by zero: 8192
						// bytes in 4 ms report 2048000 bytes per second.
						long elapsed = Math.max(1, System.currentTimeMillis() - start);
						observer.onProgress(this, offset + written, written * 1000 / elapsed, total);
					}
				}
			} finally {
				// Closed even when the write or the abort check throws.
				in.close();
			}
		} catch (IOException e) {
			if (mbAborted) {
				throw new CancellationException();
			}
			throw e;
		} finally {
			// Cleared on every outcome, so a later abortService does not abort a finished GET.
			mCurrentGet = null;
		}
		// Counts only the bytes of this call, not the offset.
		return written;
	}
}
