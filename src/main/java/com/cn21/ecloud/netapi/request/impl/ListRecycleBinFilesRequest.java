/*
 * Lists files and folders in the recycle bin, optionally one page at a time, and returns them as a
 * FileList parsed by RecycleFileListAnalysis. send takes the same steps as the other list
 * requests: session headers, the cancel check, the null check, parsing and error mapping.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.RecycleFileListAnalysis;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListRecycleBinFilesRequest extends RestfulRequest<FileList>
{
	
	private static final String ACTION_NAME = "listRecycleBinFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/listRecycleBinFiles.action";
	/** 获取回收站的文件与文件夹的列表  */
	public ListRecycleBinFilesRequest(int pagenum, int pagesize)
	{
		super("GET");
		// Paging is sent only when both values are positive. A pagenum or pagesize of 0 sends
		// neither parameter, never just one of them.
		if(pagesize>0 && pagenum>0){
			setRequestParam("pageNum", pagenum+"");
			setRequestParam("pageSize", pagesize+"");
		}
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
		
		RecycleFileListAnalysis recycleFileListAnalysis = new RecycleFileListAnalysis();
		// The finally closes the stream even if parsing throws.
		try {
			Analysis.parser(recycleFileListAnalysis, respStream);
		} finally {
			respStream.close();
		}
		
		if (!recycleFileListAnalysis.succeeded())
			throw new ECloudResponseException(recycleFileListAnalysis._error.code, recycleFileListAnalysis._error.message);
		
		// The FileList comes from the recycle-bin analysis, not the folder listing analysis.
		return recycleFileListAnalysis._fileList;

	}

}
