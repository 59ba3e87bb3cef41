/*
 * Looks up an upload by its id with a signed GET on the family file path and returns the
 * UploadFile that UploadFileHandler2 parses from the answer.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.UploadFileHandler2;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 上传文件的状态：已上传的字节数与上传、提交地址
 */
public final class UploadInfoRequest extends ApiRequest {

	public UploadInfoRequest(long uploadFileId) {
		super("GET");
		// The id is sent as a decimal string; 42 becomes uploadFileId=42.
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "family/file/getUploadFileStatus.action");
		InputStream is = send("http://api.service.example/family/file/getUploadFileStatus.action");
		// A stream that arrived before cancellation is closed before throwing.
		if (mbCancelled) {
			if (is != null)
				is.close();
			throw new CancellationException();
		}
		if (is == null)
			throw new ECloudResponseException("No response content!");

		UploadFileHandler2 handler = new UploadFileHandler2();
		// try/finally closes the stream even when parsing throws; the handler's success is checked
		// only after the stream is closed.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.uploadFile;
	}
}
