/*
 * Resumes a file upload and returns the resulting File. uploadRange asks the server how much of
 * the upload it already holds, PUTs the remaining bytes from that offset with a range header, then
 * commits the upload. Bytes flow through ProgressInputStream, which counts them from the resume
 * offset and calls publishProgress. publishProgress throttles listener callbacks using the two
 * publish fields, which every upload on the instance shares. upload and uploadLog differ only in
 * the isLog flag passed to the commit.
 */
package com.cn21.ecloud.netapi.family;

import android.net.Uri;
import android.util.Log;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.FileTransfer;
import com.cn21.ecloud.netapi.FileTransfer.TransferListener;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.UploadCommitRequest;
import com.cn21.ecloud.netapi.request.UploadInfoRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;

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

public final class FileUploader extends AbstractHttpService<HttpClient2> implements FileTransfer {
	
    /**
     * Counts bytes as the HTTP entity reads them. mBytesRead starts at the resume offset, so it is
     * an absolute file position and ends at the file length once the whole remainder is read.
     */
    private class ProgressInputStream extends FilterInputStream {
        public TransferListener listener;
        public long mBytesRead;

        protected ProgressInputStream(InputStream inputStream, long startAt, TransferListener listener) {
            super(inputStream);
            this.listener 	= listener;
            this.mBytesRead = startAt;
        }

        @Override
        public int read() throws IOException {
            int nBytesRead = super.read();
            if (nBytesRead >= 0) {
                // Reports the position before this byte, then advances it by one.
                publishProgress(mBytesRead++, 1, listener);
            }
            return nBytesRead;
        }

        @Override
        public int read(byte[] buffer, int offset, int byteCount) throws IOException {
            int nBytesRead = super.read(buffer, offset, byteCount);
            if (nBytesRead >= 0) {
                // Reports the position before this chunk, so the published value lags by one
                // chunk. uploadRange sends the final count itself once the response is accepted.
                publishProgress(mBytesRead, nBytesRead, listener);
                mBytesRead += nBytesRead;
            }
            return nBytesRead;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            // Routes through the three-argument override so each byte is counted there only once.
            return read(buffer, 0, buffer.length);        	
        }
    }

    public FileUploader(Session2 session) {
    	
        mSession = session;
        mClient = new HttpClient2();
        mClient.setDefaultConnTimeout(15000);
    	mClient.setDefaultSendTimeout(20000);
    	mClient.setDefaultRecvTimeout(60000);

        configure(mClient);
    }

    /**
     * 重置连接并更换会话
     *
     * @param session
     */
    public void resetSession(Session2 session) {
        reset();
        mSession = session;
    }

    protected void publishProgress(long newBytes, long increase, TransferListener listener) {
        if (listener != null) {
            long now = System.currentTimeMillis();
            // Publishes once 16384 bytes or 1500 ms have passed since the last publish. For
            // example, with the last publish at 100000 bytes, reaching 110000 after 2000 ms
            // publishes on time, and reaching 120000 after 500 ms publishes on bytes.
            if (newBytes - mLastPublishBytes >= 16384 || now - mLastPublishTime >= 1500) {
                listener.onProgress(this, newBytes, 0);
                Logger.d("Upload", "Bytes upload: "+newBytes);
                mLastPublishBytes = newBytes;
                mLastPublishTime = now;
            }
        }
    }
    public File uploadRange(long uploadFileId, java.io.File file, String md5, long isLog, long resType, TransferListener listener)
    throws ECloudResponseException, IOException, CancellationException {
        // GET THE UPLOAD URL
        UploadFile uploadInfo = requestUploadInfo(uploadFileId);

        long contentLength = file.length();
        // The PUT is skipped when the server already has the data, the file is empty, or the
        // server's size already reaches the file length. The commit below still happens in each
        // case.
        if (!uploadInfo.fileDataExists && contentLength > 0 && uploadInfo.size < contentLength)
        {
            long startPos = uploadInfo.size;

            HttpPut httpPut = new HttpPut(uploadInfo.fileUploadUrl);
           
            Uri requestURI= Uri.parse(uploadInfo.fileUploadUrl);
    		
    		if(requestURI == null)
    		{
    			throw new IllegalArgumentException("url format error!");
    		}
    		
    		// Only the path part of the upload URL is passed to signRequest.
    		String reqUri = requestURI.getPath();
    		Logger.d("Upload", "reqUri=" + reqUri);

            StreamUtils.signRequest(httpPut, mSession, reqUri);

            httpPut.setHeader("Edrive-UploadFileId", String.valueOf(uploadFileId));
            httpPut.setHeader("Edrive-UploadFileRange", String.valueOf(startPos) + "-" + String.valueOf(contentLength - 1) + "/*");

            // The byte threshold is measured from the resume point, while mLastPublishTime carries
            // over from earlier uploads on this instance.
            mLastPublishBytes = startPos;
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                raf.seek(startPos);

                // The FileInputStream shares raf's descriptor and position, so it starts reading
                // at startPos. Closing raf below releases that descriptor.
                ProgressInputStream pis = new ProgressInputStream(new FileInputStream(raf.getFD()), startPos, listener);
                
                httpPut.setEntity(new InputStreamEntity(pis, contentLength - startPos));

                try {
                    HttpResponse httpResp = mHttpClient.execute(httpPut);
                    int statusCode = httpResp.getStatusLine().getStatusCode();

                    if (statusCode >= 200 && statusCode < 300) {
                        long readBytes = pis.mBytesRead;
                        // A full read leaves mBytesRead equal to the file length. A mismatch is
                        // only logged, not treated as a failure.
                        if (readBytes != contentLength)
                        	Log.w(FileUploader.class.getSimpleName(), 
                            		"Bytes read not equal to the file length! read:" + readBytes + " file length:"+ contentLength);
                        
                        if (listener != null)
                            listener.onProgress(this, readBytes, 0);
                    } else {
                        throw new HttpResponseException(statusCode, httpResp.getStatusLine().getReasonPhrase());
                    }
                } finally {
                    // Aborts the request whether the status was accepted or an exception was
                    // thrown, so its connection is not left in use.
                    httpPut.abort();
                }
            } finally {
                if (raf != null)
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
            }
        }

        // onFinished fires before the abort check, even when no bytes were sent.
        if (listener != null)
            listener.onFinished(this);

        // Checked before committing, so an aborted upload is never committed.
        if (mbAborted)
            throw new CancellationException();

        return commitUpload(uploadFileId, uploadInfo.fileCommitUrl, isLog, resType);
    }

    @Override
	public File upload(long uploadId, java.io.File file, String fileMd5, TransferListener listener)
			throws ECloudResponseException, IOException, CancellationException
	{
		// isLog 0; uploadLog below passes 1.
		return uploadRange( uploadId, file, fileMd5, 0, -1, listener );  
	}
    
    @Override
    public File uploadLog(long uploadId, java.io.File file, String fileMd5, TransferListener listener)
    throws ECloudResponseException, IOException, CancellationException
    {
    	return uploadRange( uploadId, file, fileMd5, 1, -1, listener );  
    }

    private UploadFile requestUploadInfo(final long uploadId)
    throws ECloudResponseException, IOException, CancellationException {
        return new UploadInfoRequest(uploadId).withHttpClient(mHttpClient).send(mSession);
    }

    private File commitUpload(long uploadId, final String commitUrl, long isLog, long resType)
    throws ECloudResponseException, IOException, CancellationException {
    	UploadCommitRequest request = null;
    	// Any isLog other than 1 is committed as 0; for example, a value of 2 commits as 0.
    	if( isLog == 1)
    		request = new UploadCommitRequest(uploadId, commitUrl, isLog);
    	else
    		request = new UploadCommitRequest(uploadId, commitUrl, 0);
    	
    	return request.withHttpClient(mHttpClient).send(mSession);
    }

    private Session2 mSession;
    private HttpClient2 mClient;

    long mLastPublishBytes;
    long mLastPublishTime;
}
