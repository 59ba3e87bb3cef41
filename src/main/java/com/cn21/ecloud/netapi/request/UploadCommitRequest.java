/*
 * Commits a finished upload identified by uploadFileId and returns the resulting File. The caller
 * supplies the commit address rather than it being fixed. commitUpload signs with that address's
 * path, POSTs to the full address and checks for cancellation and an empty reply. It then parses
 * through FileInfoHandler.
 */
package com.cn21.ecloud.netapi.request;

import android.net.Uri;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.FileInfoHandler;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 上传提交接口
 * 
 */
public final class UploadCommitRequest extends ApiRequest {
	/**
	 * Full commit address; only its path part is signed, while the whole address is what gets
	 * sent.
	 */
	private String mCommitUri;
	
	public UploadCommitRequest(long uploadFileId, String commitUri, long isLog) {
		super("POST");
		this.mCommitUri = commitUri;
		
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		// Only the exact value 1 is sent; 0 or any other number leaves isLog out.
		if(isLog == 1){
			setRequestParam("isLog",String.valueOf(isLog));
			//isLog参数只有真的时候才放入到请求参数中。
		}
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return commitUpload(session);
	}
	
	public File commitUpload(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		File commituploadFile = null;
		
		Uri parseUri = Uri.parse(mCommitUri); 
		if(parseUri == null)
			throw new IllegalArgumentException("url format error!");
		
		// For an address ending in /file/commitUpload.action, the signature covers just that path,
		// without scheme, host or query.
		signRequest(session, parseUri.getPath());
		InputStream is = send(mCommitUri);
		if (mbCancelled)
        	throw new CancellationException();

		if(is == null) 
			throw new ECloudResponseException("No response content!");
		
		FileInfoHandler handler = new FileInfoHandler();
		// The stream is closed in finally. A failed reply then raises the handler's code and
		// message, and success returns handler.file.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		if(!handler.succeeded())
		{
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}
		commituploadFile = handler.file;
		return commituploadFile;
	}
}
