package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 按时间列出文件
 */
public final class FileListByTimeRequest extends ApiRequest {

	public FileListByTimeRequest(long startFrom, long size, int cate, int count, int offset, int orderBy, int descending, String comment, Boolean reverse, int albumId, int orderDirection) {
		super("GET");
		setRequestParam("startFrom", String.valueOf(startFrom));
		setRequestParam("size", String.valueOf(size));
		setRequestParam("cate", String.valueOf(cate));
		setRequestParam("count", String.valueOf(count));
		setRequestParam("offset", String.valueOf(offset));
		setRequestParam("orderBy", String.valueOf(orderBy));
		setRequestParam("descending", String.valueOf(descending));
		if (comment != null) {
			setRequestParam("comment", comment);
		}
		if (reverse != null) {
			setRequestParam("reverse", String.valueOf(reverse));
		}
		setRequestParam("albumId", String.valueOf(albumId));
		setRequestParam("orderDirection", String.valueOf(orderDirection));
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "listFilesByTime.action");
		InputStream is = send("http://api.cloud.189.cn/listFilesByTime.action");
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		FileListHandler handler = new FileListHandler();
		ResponseParser.parser(handler, is);
		is.close();
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.fileList;
	}
}
