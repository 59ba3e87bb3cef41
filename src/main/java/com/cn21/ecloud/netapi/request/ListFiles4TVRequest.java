/*
 * Lists one page of files in a folder, filtered by media type, with optional family, thumbnail,
 * sort and paging parameters. fetchFiles sends the request and feeds the response stream to
 * ResponseParser with a FileListHandler. It closes the stream whether parsing succeeds or fails,
 * then throws the handler's error code and message if the handler reports failure. On success it
 * returns the handler's fileList.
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

public final class ListFiles4TVRequest extends ApiRequest {

	/**
	 * folderId and iconOption use -1 to mean "leave out". The boxed parameters use null for the
	 * same purpose, and mediaType is always sent.
	 */
	public ListFiles4TVRequest(
			long folderId,//文件夹ID
			Long familyId,//家庭云ID
			int iconOption,//是否需要获取缩略图信息
			int mediaType,//文件类型
			String orderBy,//用于排序的字段
			Boolean descending,//排序时是否逆序
			Integer pageNum,//要获取的文件列表的页码
			Integer pageSize//每页显示的文件数量
	) {
		super("GET");

		// For example, a folderId of -1 omits the parameter, while 0 is sent as "0".
		if(folderId != -1){
			setRequestParam("folderId", String.valueOf(folderId));
		}
		setRequestParam("mediaType", String.valueOf(mediaType));
		if(familyId != null){
			setRequestParam("familyId", String.valueOf(familyId));
		}
		// Any iconOption other than -1 is sent, including 0.
		if(iconOption != -1){
			setRequestParam("iconOption", String.valueOf(iconOption));
		}
		if(orderBy != null){
			setRequestParam("orderBy", orderBy);
		}
		// Written out as the literal strings "true" or "false".
		if(descending != null){
			setRequestParam("descending", descending?"true":"false");
		}
		if(pageNum != null){
			setRequestParam("pageNum", String.valueOf(pageNum));
		}
		if(pageSize != null){
			setRequestParam("pageSize", String.valueOf(pageSize));
		}


	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return fetchFiles(session);
	}

	public FileList fetchFiles(Session session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		prepareRequest(session, "listFiles4TV.action");

		InputStream responseStream = send("http://api.cloud.189.cn/listFiles4TV.action");

		if ( mbCancelled ) {
			throw new CancellationException();
		}

		if ( responseStream == null ) {
			throw new ECloudResponseException("No response content!");
		}

		FileListHandler handler = new FileListHandler();
        // The finally block closes the stream even when the parser throws, and that exception
        // still propagates.
        try {
            ResponseParser.parser(handler, responseStream);
        } finally {
            responseStream.close();
        }

		// The outcome is read from the handler after parsing; a failure becomes an
		// ECloudResponseException carrying the handler's error code and message.
		if ( !handler.succeeded() ) {
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}

        return handler.fileList;
	}

}
