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

	/**
	 * The files of every folder ordered by their last change: cate the media type (0 all),
	 * count files a page from page offset (0 none), descending != 0 newest first.
	 */
	public FileListByTimeRequest(long startFrom, long size, int cate, int count, int offset, int orderBy, int descending, String comment, Boolean reverse, int albumId, int orderDirection) {
		super("GET");
		setRequestParam("orderBy", "lastOpTime");
		setRequestParam("descending", descending != 0 ? "true" : "false");
		if (cate > 0) {
			setRequestParam("mediaType", String.valueOf(cate));
		}
		if (count > 0) {
			setRequestParam("pageSize", String.valueOf(count));
			setRequestParam("pageNum", String.valueOf(Math.max(1, offset)));
		}
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "listFiles.action");
		InputStream is = send("http://api.cloud.189.cn/listFiles.action");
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
