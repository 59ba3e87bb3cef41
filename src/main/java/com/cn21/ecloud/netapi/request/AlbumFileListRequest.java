package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.AlbumFileListHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.AlbumFileList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 相册中的文件列表
 */
public final class AlbumFileListRequest extends ApiRequest {

	public AlbumFileListRequest(long folderId, String orderBy, String descending, long size, long offset, long pageNum, Long mediaType) {
		super("GET");
		setRequestParam("folderId", String.valueOf(folderId));
		if (orderBy != null) {
			setRequestParam("orderBy", orderBy);
		}
		if (descending != null) {
			setRequestParam("descending", descending);
		}
		setRequestParam("size", String.valueOf(size));
		setRequestParam("offset", String.valueOf(offset));
		setRequestParam("pageNum", String.valueOf(pageNum));
		if (mediaType != null) {
			setRequestParam("mediaType", String.valueOf(mediaType));
		}
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "photo/listAlbumFile.action");
		InputStream is = send("http://api.service.example/photo/listAlbumFile.action");
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		AlbumFileListHandler handler = new AlbumFileListHandler();
		ResponseParser.parser(handler, is);
		is.close();
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.albumFileList;
	}
}
