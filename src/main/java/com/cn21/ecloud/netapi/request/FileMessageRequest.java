/*
 * Fetches the list of media changes in a family cloud, optionally for one family. The constructor
 * adds familyId only when it is non-null. getFileMessage signs, sends and parses through
 * MediaUpdateMessageHandler. It returns that handler's MediaUpdateMessageList or throws the parsed
 * error.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.MediaUpdateMessageHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.MediaUpdateMessageList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取家庭云中变化数据
 * 
 */
public final class FileMessageRequest extends ApiRequest
{
	@Override
	public Object execute(Session2 session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getFileMessage(session);
	}
	
	public FileMessageRequest(Long familyId)
	{
		super("GET");
		
		// A null familyId leaves the parameter out entirely rather than sending the text "null".
		if(familyId != null)
			setRequestParam("familyId", String.valueOf(familyId));
	}
	
	public MediaUpdateMessageList getFileMessage(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		MediaUpdateMessageList mediaUpdateMessageList = null;
		signRequest(session, "getFileMessage.action");
		
		InputStream is = send("http://api.service.example/getFileMessage.action");
		// A null stream means no body came back and is reported as an ECloudResponseException.
		if(is == null) 
			throw new ECloudResponseException("No response content!");
		
		MediaUpdateMessageHandler handler = new MediaUpdateMessageHandler();
		
		// The stream is closed in finally even if parsing fails.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}
		
		// On failure the handler's error code and message become the exception.
		if(!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		
		mediaUpdateMessageList = handler.mediaUpdateMessageList;
		
		return mediaUpdateMessageList;
	}
}
