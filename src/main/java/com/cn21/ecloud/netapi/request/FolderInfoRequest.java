/*
 * Queries a folder's information, either by numeric id or by path, and returns the parsed Folder.
 * Each constructor sets one locator parameter. getFolderInfo signs with the action path, sends the
 * GET and checks for cancellation and an empty reply. It then parses through FolderHandler and
 * either returns the folder or throws the parsed error.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.FolderHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询文件目录信息接口
 * 
 */
public final class FolderInfoRequest extends ApiRequest 
{
	@Override
	public Object execute(Session2 session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getFolderInfo(session);
	}

	public FolderInfoRequest(long folderId) {
		super("GET");
		
		setRequestParam("folderId", String.valueOf(folderId));
	}
	
	/**
	 * An empty or null path is left out, so such a request carries neither folderId nor
	 * folderPath.
	 */
	public FolderInfoRequest(String folderPath) {
		super("GET");
		
		if (!TextUtils.isEmpty(folderPath))
			setRequestParam("folderPath", folderPath);
	}
	
	public Folder getFolderInfo(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		Folder folder = null;
		signRequest(session, "getFolderInfo.action");
		InputStream is = send("http://api.service.example/getFolderInfo.action");
		if (mbCancelled)
        	throw new CancellationException();

		if(is == null) 
			throw new ECloudResponseException("No response content!");
		
		FolderHandler handler = new FolderHandler();
		// Closing in finally releases the stream on parse errors too.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		// Failure raises the handler's code and message; success returns handler.folder.
		if(!handler.succeeded())
		{
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}
		folder = handler.folder;
		return folder;
	}
}
