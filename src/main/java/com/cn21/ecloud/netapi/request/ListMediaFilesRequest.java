/*
 * Lists one page of media files under a folder, and can include subfolders. Every constructor
 * argument is sent, with no sentinel values. fetchMediaFiles sends the request, parses the stream
 * with a FileListHandler and closes the stream in a finally block. It turns an unsuccessful
 * handler into an ECloudResponseException and otherwise returns the parsed FileList.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListMediaFilesRequest extends ApiRequest {

	/**
	 * Every int argument is sent as a decimal string, with no omission rule. For example,
	 * recursive 1 with pageSize 100 gives "1" and "100".
	 */
	public ListMediaFilesRequest(
			long folderId,//文件夹ID
			int recursive,//是否递归子目录
			int iconOption,//是否需要获取缩略图信息
			int mediaType,//媒体类型
			int mediaAttr,
			int pageNum,//页码
			int pageSize//每页显示条数
	) {
		super("GET");

		// The order of setRequestParam calls here has no effect on the values sent.
		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));


	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return fetchMediaFiles(session);
	}

	public FileList fetchMediaFiles(Session session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		prepareRequest(session, "listMediaFiles.action");

		InputStream responseStream = send("http://api.cloud.189.cn/listMediaFiles.action");

		if ( mbCancelled ) {
			throw new CancellationException();
		}

		if ( responseStream == null ) {
			throw new ECloudResponseException("No response content!");
		}

		// The handler collects both the file list and any error while ResponseParser reads the
		// stream.
		FileListHandler handler = new FileListHandler();
        try {
            ResponseParser.parser(handler, responseStream);
        } finally {
            responseStream.close();
        }

		// Checked only after the stream is closed. If the handler reports failure, its error code
		// and message are thrown.
		if ( !handler.succeeded() ) {
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}

        return handler.fileList;
	}

}
