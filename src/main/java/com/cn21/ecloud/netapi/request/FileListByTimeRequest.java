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
 * 按时间列出文件: a page of one folder of a group space, newest change first when descending
 * (PlatformApi.listFilesPaged, as the group-space list calls it).
 */
public final class FileListByTimeRequest extends ApiRequest {

	/**
	 * Without a folder (id 0) it lists every file, without a group space the user's own cloud;
	 * mediaType 0 keeps every kind; by last change, newest first, unless orderBy and descending
	 * say otherwise; pageSize 0 gives one page of all. The three zeros the group-space list passes
	 * (count, offset, orderType) ask for nothing more.
	 */
	public FileListByTimeRequest(long folderId, long groupSpaceId, int mediaType, int count, int offset, int orderType, int iconOption, String orderBy, Boolean descending, int pageNum, int pageSize) {
		super("GET");
		if (folderId > 0) {
			setRequestParam("folderId", String.valueOf(folderId));
		}
		if (groupSpaceId > 0) {
			setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
		}
		if (mediaType > 0) {
			setRequestParam("mediaType", String.valueOf(mediaType));
		}
		setRequestParam("iconOption", String.valueOf(iconOption));
		setRequestParam("orderBy", orderBy != null ? orderBy : "lastOpTime");
		setRequestParam("descending", descending == null || descending ? "true" : "false");
		if (pageSize > 0) {
			setRequestParam("pageNum", String.valueOf(Math.max(1, pageNum)));
			setRequestParam("pageSize", String.valueOf(pageSize));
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
