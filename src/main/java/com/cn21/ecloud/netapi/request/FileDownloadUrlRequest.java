/*
 * Looks up the download address of a file by its id. The constructor sets fileId.
 * getFileDownloadUrl signs with the action path, sends the GET and lets FileDownloadUrlHandler
 * parse the reply, returning only the URL string from it.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileDownloadUrlHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取文件下载地址接口
 * 
 */
public final class FileDownloadUrlRequest extends ApiRequest {

	@Override
	public Object execute(Session2 session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getFileDownloadUrl(session);
	}

	public FileDownloadUrlRequest(long fileId) {
		super("GET");
		
		setRequestParam("fileId", String.valueOf(fileId));
	}
	
	public String getFileDownloadUrl(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		String fileDownloadUrl = null;
		// Signing uses the relative action name, the same path as the absolute URL sent next.
		signRequest(session, "getFileDownloadUrl.action");
		InputStream is = send("http://api.service.example/getFileDownloadUrl.action");
		if (mbCancelled)
        	throw new CancellationException();

		if(is == null) 
			throw new ECloudResponseException("No response content!");
		
		FileDownloadUrlHandler handler = new FileDownloadUrlHandler();
		// Closing in finally releases the stream whether or not the parser throws.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		if(!handler.succeeded())
		{
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}
		// Only the URL string is kept; the rest of the handler's downloadUrl bean is dropped.
		fileDownloadUrl =  handler.downloadUrl.fileDownloadUrl;
		return fileDownloadUrl;
	}
}
