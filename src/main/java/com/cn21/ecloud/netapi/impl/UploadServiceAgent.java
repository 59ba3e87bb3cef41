/*
 * Uploads a local file to cloud storage in three steps. It asks the server how much of the upload
 * it already holds, PUTs only the missing tail of the file from that offset, then commits the
 * upload and returns the resulting file record. The PUT body is wrapped in InternalFileStream,
 * which counts bytes as the HTTP client pulls them and calls onBytesRead. onBytesRead adds those
 * bytes to the traffic totals and sends throttled progress to the observer. mLastPublishBytes and
 * mLastPublishTime are instance fields shared by upload and onBytesRead, so two uploads run at
 * once on one instance would share one throttle.
 */
package com.cn21.ecloud.netapi.impl;

import android.net.Uri;
import android.util.Log;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFileStatus;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.UploadService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;
import com.cn21.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.ecloud.netapi.util.HelperUtil;
import com.cn21.ecloud.tv.Constant;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;

/** 文件上传接口的代理 */
public final class UploadServiceAgent extends AbstractECloudService<BasicServiceParams> implements UploadService
{
	private static final int DEFAULT_CONN_TIME_OUT = 15000;
	private static final int DEFAULT_SEND_TIME_OUT = 20000;
	private static final int DEFAULT_RECV_TIME_OUT = 60000;
	
	/**
	 * Progress is published once at least this many bytes (16 KiB) have passed since the last
	 * report, or once UPLOAD_PUBLISH_INTERVAL ms have passed, whichever comes first.
	 */
	private static final long UPLOAD_BYTES_TO_PUBLISH = 16*1024l;
	private static final long UPLOAD_PUBLISH_INTERVAL = 1500;
	
	private Session mSession;
	/**
	 * Throttle state for onBytesRead. upload seeds mLastPublishBytes with the resume offset, while
	 * mLastPublishTime starts at 0, so the first read of an instance's first upload publishes at
	 * once.
	 */
	long mLastPublishBytes, mLastPublishTime;
	
	public UploadServiceAgent(Session ss)
	{
		mSession = ss;
		
		// init the params
		mParams = new BasicServiceParams();
		
		// apply the default params
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

		// Applies the default timeouts (15 s connect, 20 s send, 60 s receive) to the service
		// before any request runs.
		applyServiceParams(mParams);
	}

	/**
	 * Calls the inherited reset() and then replaces the session used for upload headers and for
	 * the status and commit requests of later uploads.
	 */
	public void resetSession(Session ss)
	{
		reset();
		
		mSession = ss;
	}
	
	@Override
	public File upload(long uploadFileId, java.io.File file, String fileMD5, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException
	{
		if (observer != null)
			observer.onPreparing(this);
		// The status gives the size already received, whether the data already exists, and the
		// upload and commit URLs used below.
		UploadFileStatus ufStatus = getUploadFileStatus(uploadFileId);
		
		long totalBytes = file.length();
		
		// The PUT runs only when the server lacks the data, the file is non-empty and fewer bytes
		// are stored than the local length; otherwise control goes straight to the commit. For
		// example, a stored size of 1000 for a 5000-byte file sends bytes 1000 to 4999.
		if (!ufStatus.fileDataExists && totalBytes > 0 && ufStatus.size < totalBytes)
		{
			// upload the file to url
			HttpPut req = new HttpPut(ufStatus.fileUploadUrl);
			
			// setup the headers
			Uri uploadUrl = Uri.parse(ufStatus.fileUploadUrl);
			if (uploadUrl == null)
				throw new IllegalArgumentException("url format error!");
			
			// Only the path of the upload URL, not the full URL, is passed when the session
			// headers are added.
			String reqUri = uploadUrl.getPath();
			DLog.d("Upload", "reqUri=" + reqUri);
			
			HelperUtil.addSessionHeader(req, mSession, reqUri);
			
			// the file id
			req.setHeader("Edrive-UploadFileId", String.valueOf(uploadFileId));
			
			// the range header
			req.setHeader("Edrive-UploadFileRange", String.valueOf(ufStatus.size) + "-" + String.valueOf(totalBytes-1) + "/*");
			
			long curBytes = ufStatus.size;
			mLastPublishBytes = curBytes;
			
			RandomAccessFile raFile = new RandomAccessFile(file, "r");
			// Seeking moves the shared file descriptor, so the FileInputStream built on getFD()
			// starts reading at the resume offset.
			raFile.seek(ufStatus.size);
			
			InternalFileStream fileStream = new InternalFileStream(new FileInputStream(raFile.getFD()), ufStatus.size, observer);
			
			// The entity length covers only the missing part, 4000 bytes in the example, which
			// matches the range header.
			InputStreamEntity entity = new InputStreamEntity(fileStream, totalBytes - ufStatus.size);
			req.setEntity(entity);
			
			try			
			{
				HttpResponse resp = mHttpClient.execute(req);
				
				int respCode = resp.getStatusLine().getStatusCode();
				// Any status outside 2xx is raised as HttpResponseException, and the finally block
				// still closes the streams.
				if (respCode < 200 || respCode >= 300)	// fail unless respCode is 2xx
					throw new HttpResponseException(respCode, resp.getStatusLine().getReasonPhrase());
				
				// put succeeded
				
				// update the current bytes
				curBytes = fileStream.mBytesRead;
				// A count that differs from the file length is only logged, and the upload still
				// goes on to the commit.
				if (curBytes != totalBytes)
				{
					Log.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! " + 
							"read:" + curBytes + " file length:" + totalBytes);
				}
				
				// Sends a closing progress report with the final count, because onBytesRead
				// reports the offset before each chunk and may have skipped the last chunks.
				if (observer != null)
					observer.onProgress(this, curBytes, 0);
			}
			finally
			{
				// release the connection
				req.abort();
				// The connection is released first. The nested finally closes raFile even if
				// closing fileStream throws.
				try
				{
					fileStream.close();
				}
				finally
				{
					raFile.close();
				}
			}
			
		}
		
		// put file upload succeeded
		// commit the upload request
		
		if (observer != null)
			 observer.onCommitFile(this);
		
		// The abort flag is checked here, after onCommitFile, so the commit request is skipped
		// when the upload was aborted.
		if (mbAborted)
			throw new CancellationException();
		
		return commitUploadFile(uploadFileId, ufStatus.fileCommitUrl);
	}
	
	/**
	 * Counts bytes as the HTTP entity reads them. mBytesRead starts at the resume offset, so it
	 * reaches the file length when the transfer is full.
	 */
	private class InternalFileStream extends FilterInputStream
	{
		public UploadObserver 	mObserver;
		public long 			mBytesRead;
		
		protected InternalFileStream(InputStream in, long curBytes, UploadObserver observer)
		{
			super(in);
			
			mObserver = observer;
			mBytesRead = curBytes;
		}
		
		@Override
		public int read() throws IOException
		{
			int result = super.read();
			// End of stream (-1) is not counted. The post-increment passes the offset from before
			// this byte.
			if (result >= 0)
				onBytesRead(mBytesRead++, 1, mObserver);
			
			return result;
		}
		
		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException
		{
			int readLen = super.read(buffer, offset, count);
			if (readLen >= 0)
			{
				// onBytesRead gets the offset from before this chunk. With mBytesRead at 1000 and
				// a 4096-byte read, it is called with 1000 and 4096, and mBytesRead becomes 5096.
				onBytesRead(mBytesRead, readLen, mObserver);
				mBytesRead += readLen;
			}
				
			return readLen;
		}
		
		@Override
		public int read(byte[] buffer) throws IOException
		{
			// Goes through the counting overload so that bytes from this form are also counted.
			return this.read(buffer, 0, buffer.length);
		}

	}
	
	/**
	 * Adds each chunk to the global upload traffic total, whether or not an observer exists. It
	 * then reports progress when 16 KiB have passed since the last report or 1.5 s have elapsed.
	 * Example: with the last report at 0 bytes, an offset of 20480 gives 20480 ≥ 16384, so it
	 * reports and records 20480 and the current time.
	 */
	protected void onBytesRead(final long bytesRead, final long numBytes, UploadObserver observer)
	{
		// add read bytes to data flow statics
		Constant.dataFlow.commitUploadBytes(numBytes);
		
		if (observer != null)
		{
			long curTimeInMs = System.currentTimeMillis();
			
			if (bytesRead - mLastPublishBytes >= UPLOAD_BYTES_TO_PUBLISH ||
				curTimeInMs - mLastPublishTime >= UPLOAD_PUBLISH_INTERVAL)
			{
				observer.onProgress(this, bytesRead, 0);
				DLog.d("Upload", "Bytes upload: " + bytesRead);
				
				mLastPublishBytes = bytesRead;
				mLastPublishTime = curTimeInMs;
			}
		}
	}
	
	private UploadFileStatus getUploadFileStatus(long uploadID)
			throws ECloudResponseException, IOException, CancellationException
	{
		// Built on the agent's shared HTTP client and current session, like commitUploadFile
		// below.
		return new GetUploadFileStatusRequest(uploadID).setHttpClient(mHttpClient).send(mSession);
	}
	
	private File commitUploadFile(long uploadID, String commitUrl)
			throws ECloudResponseException, IOException, CancellationException
	{
		// The commit URL is the one returned by the earlier status request for the same upload id.
		return new CommitUploadFileRequest(uploadID, commitUrl).setHttpClient(mHttpClient).send(mSession);
	}
}
