/*
 * Creates an upload record for a file in a cloud folder and returns the server's UploadFile
 * description. The constructors only collect parameters; the longer one chains to the shorter and
 * adds optional flags. createUploadFile then signs, POSTs and hands the body to UploadFileHandler
 * through ResponseParser. It either returns the parsed record or throws the handler's error.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.UploadFileHandler;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 创建上行云空间文件请求
 * 
 * 
 */
public final class CreateUploadFileRequest extends ApiRequest {

	@Override
	public Object execute(Session2 session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createUploadFile(session);
	}

	/**
	 * parentFolderId, fileName and size are always sent, and baseFileId only when non-null. md5
	 * and localPath go through String.valueOf. lastWrite, a long time value, is turned into a
	 * date-time string by StreamUtils.
	 */
	public CreateUploadFileRequest(long parentFolderId, Long baseFileId, String fileName, long size, String md5, long lastWrite,String localPath) {
		super("POST");
		setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		if(baseFileId != null)
			setRequestParam("baseFileId", String.valueOf(baseFileId));
		
		setRequestParam("fileName", fileName);
		setRequestParam("size", String.valueOf(size));
		setRequestParam("md5", String.valueOf(md5));
		setRequestParam("lastWrite", StreamUtils.formatDateTime(lastWrite));
		setRequestParam("localPath",String.valueOf(localPath));
	}
	
	public CreateUploadFileRequest(long parentFolderId, Long baseFileId, String fileName, long size, String md5, long lastWrite,String localPath, Long opertype,String flag, Long resumePolicy, boolean isLog) {
		this(parentFolderId,baseFileId,fileName,size,md5,lastWrite,localPath);
		// Each optional value is added only when present. isLog becomes "1" when true and is
		// otherwise omitted, opertype and resumePolicy are sent when non-null, and flag when
		// non-empty.
		if(isLog)
			setRequestParam("isLog", String.valueOf(1));
		if(opertype != null)
			setRequestParam("opertype", String.valueOf(opertype));
		if(!TextUtils.isEmpty(flag))
			setRequestParam("flag", flag);
		if(resumePolicy != null)
			setRequestParam("resumePolicy", String.valueOf(resumePolicy));
	}

	public UploadFile createUploadFile(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		UploadFile uploadFile = null;
		signRequest(session, "family/file/createUploadFile.action");
		InputStream is = send("http://api.service.example/family/file/createUploadFile.action");
		if (mbCancelled)
        	throw new CancellationException();

		if(is == null) 
			throw new ECloudResponseException("No response content!");
		
		UploadFileHandler handler = new UploadFileHandler();
		// The stream is closed in finally, so it is released even when parsing throws.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		// A parsed failure is raised with the server's error code and message. On success the
		// handler's uploadFile is returned.
		if(!handler.succeeded())
		{
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}
		uploadFile = handler.uploadFile;
		return uploadFile;
	}
}
