/*
 * Builds a signed GET for one folder's file list and parses the answer into a FileList. The
 * constructor fixes the query parameters and optional HTTP timeouts. execute signs the request,
 * sends it, checks for cancellation and an empty answer, and runs FileListHandler over the stream.
 * A failed answer becomes an ECloudResponseException that carries the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.params.HttpConnectionParams;

/**
 * 列出文件夹中的文件
 */
public final class FileListByFolderRequest extends ApiRequest {

	/**
	 * folderId, orderBy and order are always sent; cate, iconOption and numBased are sent only
	 * when not null. For example (5, null, 1, 0, null, true, null, null) sends folderId=5,
	 * orderBy=1, order=0 and numBased=true.
	 */
	public FileListByFolderRequest(long folderId, Long cate, int orderBy, int order, String iconOption, Boolean numBased, Integer httpConnTimeout, Integer httpRecvTimeout) {
		super("GET");
		setRequestParam("folderId", String.valueOf(folderId));
		if (cate != null) {
			setRequestParam("cate", String.valueOf(cate));
		}
		setRequestParam("orderBy", String.valueOf(orderBy));
		setRequestParam("order", String.valueOf(order));
		if (iconOption != null) {
			setRequestParam("iconOption", iconOption);
		}
		if (numBased != null) {
			setRequestParam("numBased", String.valueOf(numBased));
		}
		// The timeouts go onto this request's own HTTP parameters, in milliseconds as
		// HttpConnectionParams takes them; null keeps whatever the request already had.
		if (httpConnTimeout != null) {
			HttpConnectionParams.setConnectionTimeout(mHttpRequest.getParams(), httpConnTimeout);
		}
		if (httpRecvTimeout != null) {
			HttpConnectionParams.setSoTimeout(mHttpRequest.getParams(), httpRecvTimeout);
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
