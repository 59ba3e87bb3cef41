/*
 * Fetches one folder's details by id, path or both, and returns the parsed Folder. The response
 * stream is closed in a finally block on every path after send returns.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.FolderAnalysis;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 获取文件夹信息  */
public final class GetFolderInfoRequest extends RestfulRequest<Folder> 
{
	private static final String ACTION_NAME = "getFolderInfo.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getFolderInfo.action";
	
	/** 使用folderId获取文件夹信息  */
	public GetFolderInfoRequest(Long folderId, String folderPath)
	{
		super("GET");
		
		// folderId is optional and a null id leaves the parameter out, while folderPath is always
		// passed to setRequestParam.
		if (folderId != null)
			setRequestParam("folderId", folderId.toString());
		setRequestParam("folderPath", folderPath);
	}
	

	@Override
	public Folder send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		addSessionHeaders(ss, ACTION_NAME);
		
		InputStream respStream = send(REQUEST_URI);
		
		FolderAnalysis folderAnalysis = new FolderAnalysis();
		// The try begins before the cancel and null checks, so a stream that was received is
		// closed even when those checks throw.
		try
		{
			if (mbCancelled)
				throw new CancellationException();
			
			if (respStream == null)
				throw new ECloudResponseException("No response content!");
			
			Analysis.parser(folderAnalysis, respStream);
		}
		finally
		{
			if (respStream != null)
				respStream.close();
		}
		
		// Success is checked after the stream is closed, since only the parsed analysis is needed
		// from here on.
		if (!folderAnalysis.succeeded())
			throw new ECloudResponseException(folderAnalysis._error.code, folderAnalysis._error.message);
		
		return folderAnalysis._folder;
	}
}
