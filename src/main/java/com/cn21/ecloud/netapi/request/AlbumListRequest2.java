/*
 * Fetches one page of the albums by GET. The request is signed for photo/listAlbum.action, and the
 * reply is parsed with AlbumListHandler into an AlbumList. A late cancel, a missing body and a
 * server error each end in an exception.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.AlbumListHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 文件夹的相册列表
 */
public final class AlbumListRequest2 extends ApiRequest {

	/** A page of the albums: AlbumListTask hands on (pageNum, pageSize), as the albums screen and the photo tab pass them. */
	public AlbumListRequest2(long pageNum, long pageSize) {
		super("GET");
		// Both page values are sent as decimal strings in the query.
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "photo/listAlbum.action");
		InputStream is = send("http://api.service.example/photo/listAlbum.action");
		// A cancel that lands after the body was read still counts.
		if (mbCancelled)
			throw new CancellationException();
		// Null means the response carried no entity.
		if (is == null)
			throw new ECloudResponseException("No response content!");

		AlbumListHandler handler = new AlbumListHandler();
		try {
			ResponseParser.parser(handler, is);
		} finally {
			// Closed whether or not parsing succeeds.
			is.close();
		}
		// A failed answer keeps the server's code and message.
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.albumList;
	}
}
