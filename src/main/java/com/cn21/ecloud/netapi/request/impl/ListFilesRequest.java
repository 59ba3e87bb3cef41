/*
 * Lists a folder's contents, both files and subfolders, with type, media and icon filters and
 * optional sort and paging, and returns the parsed FileList. send adds session headers and issues
 * the GET. It closes the stream on cancellation or after parsing, and turns a failed result into
 * ECloudResponseException.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.FileListAnalysis;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 获取文件夹中的文件列表：包含文件夹列表  */
public final class ListFilesRequest extends RestfulRequest<FileList> 
{
	private static final String ACTION_NAME = "listFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/listFiles.action";
	
	public ListFilesRequest(long folderId, 
							 int recursive, 
							 int fileType, 
							 int iconOption, 
							 int mediaType, 
							 int mediaAttr)
	{
		// The short form passes null for sort field, direction, page number and page size, so none
		// of those parameters are sent.
		this(folderId, recursive, fileType, iconOption, mediaType, mediaAttr, null, null, null, null);
	}
	
	public ListFilesRequest(long folderId, 
			 					int recursive, 
			 					int fileType, 
			 					int iconOption, 
			 					int mediaType, 
			 					int mediaAttr,
			 					String orderBy,
			 					Boolean descending,
			 					Integer pageNum,
			 					Integer pageSize)
	{
		super("GET");
		
		// The six numeric filters are always sent as decimal text; for example, folderId 42
		// becomes "42".
		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		// Optional values are added only when non-null. A descending value of true is sent as
		// "true" and false as "false".
		if (orderBy != null)
			setRequestParam("orderBy", orderBy);
		
		if (descending != null)
			setRequestParam("descending", descending ? "true" : "false");
		
		if (pageNum != null)
			setRequestParam("pageNum", String.valueOf(pageNum));
		
		if (pageSize != null)
			setRequestParam("pageSize", String.valueOf(pageSize));
	}
	
	@Override
	public FileList send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		addSessionHeaders(ss, ACTION_NAME);
		
		InputStream respStream = send(REQUEST_URI);
		
		// On cancellation, any stream that was received is closed before CancellationException is
		// thrown.
		if (mbCancelled) {
			if (respStream != null)
				respStream.close();
			throw new CancellationException();
		}
		
		if (respStream == null)
			throw new ECloudResponseException("No response content!");
		
		FileListAnalysis fileListAnalysis = new FileListAnalysis();
		// The finally closes the stream whether or not parsing throws.
		try {
			Analysis.parser(fileListAnalysis, respStream);
		} finally {
			respStream.close();
		}
		
		// A failed listing is raised with the code and message parsed from the response.
		if (!fileListAnalysis.succeeded())
			throw new ECloudResponseException(fileListAnalysis._error.code, fileListAnalysis._error.message);
		
		return fileListAnalysis._fileList;
	}
}
