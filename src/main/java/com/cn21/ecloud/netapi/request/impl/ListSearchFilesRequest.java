/*
 * Searches a folder for files by name with a POST request, using recursion, type, media and icon
 * filters and paging. It returns the matches as a FileList parsed by the same analysis used for
 * folder listings, after session headers, the cancel and null checks and error mapping.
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

/** 查询 */
public final class ListSearchFilesRequest extends RestfulRequest<FileList> 
{
	private static final String ACTION_NAME = "searchFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/searchFile.action";
	
	public ListSearchFilesRequest(long folderId, 
									String fileName,
									int recursive, 
									int fileType,
									int mediaType,
									int mediaAttr,
									int iconOption,
									int pagenum,
									int pagesize) 
	{
		// This request uses POST, while the other listing requests use GET.
		super("POST");
		
		setRequestParam("folderId", String.valueOf(folderId));
		// String.valueOf turns a null fileName into the text "null", so a name parameter is always
		// sent.
		setRequestParam("fileName", String.valueOf(fileName));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		// Paging is always sent here, even when the values are zero or negative.
		setRequestParam("pageNum", String.valueOf(pagenum));
		setRequestParam("pageSize", String.valueOf(pagesize));
	}

	@Override
	public FileList send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		
		addSessionHeaders(ss,ACTION_NAME);
		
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
		// A failed search is raised with the code and message parsed from the response.
		if (!fileListAnalysis.succeeded())
			throw new ECloudResponseException(fileListAnalysis._error.code, fileListAnalysis._error.message);
		
		return fileListAnalysis._fileList;
	}
}
