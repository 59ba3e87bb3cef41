/*
 * A GET for one page of an album's files. The constructor puts the filters in the query. execute
 * signs the request for its action and sends it. The reply is parsed with AlbumFileListHandler,
 * and the AlbumFileList comes back as an Object. Cancellation, an empty body and a server error
 * each become an exception.
 */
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

	/**
	 * The pictures of a folder album shot from beginDate to endDate (one day of the album's
	 * structure, as AlbumFileListTask asks), a page of pageSize; reserved is the caller's fixed 0.
	 */
	public AlbumFileListRequest(long folderId, String beginDate, String endDate, long reserved, long pageNum, long pageSize, Long fileType) {
		// GET, so every parameter goes into the URL's query.
		super("GET");
		setRequestParam("folderId", String.valueOf(folderId));
		// Null dates and a null fileType are left out of the query altogether.
		if (beginDate != null) {
			setRequestParam("beginDate", beginDate);
		}
		if (endDate != null) {
			setRequestParam("endDate", endDate);
		}
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
		if (fileType != null) {
			setRequestParam("fileType", String.valueOf(fileType));
		}
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		// Signed before sending; the action is the path of the URL below.
		signRequest(session, "photo/listAlbumFile.action");
		InputStream is = send("http://api.service.example/photo/listAlbumFile.action");
		// Catches a cancel that came after the body was read; a cancel before or during the
		// request already throws in sendRequest.
		if (mbCancelled)
			throw new CancellationException();
		// sendRequest returns null when the response has no entity.
		if (is == null)
			throw new ECloudResponseException("No response content!");

		AlbumFileListHandler handler = new AlbumFileListHandler();
		try {
			ResponseParser.parser(handler, is);
		} finally {
			// The stream is closed even if parsing throws.
			is.close();
		}
		// The server's own error code and message are passed on.
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.albumFileList;
	}
}
