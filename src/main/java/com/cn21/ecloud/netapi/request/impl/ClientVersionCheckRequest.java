/*
 * Asks the server whether a newer client build exists. It sends login name, client type, version,
 * serial, model and channel as GET parameters. It returns the parsed ClientVersionCheck, or throws
 * ECloudResponseException with the server's error code and message.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.ClientVersionCheckAnalysis;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 版本检测 */
public class ClientVersionCheckRequest extends RestfulRequest<ClientVersionCheck> 
{
	private static final String ACTION_NAME  = "clientVersionCheck.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/clientVersionCheck.action";
	
	public ClientVersionCheckRequest(String loginName,
									 String clientType,
									 String version,
									 String clientSn,
									 String model,
									 String channelId)
	{
		// Each of the six arguments is set as a request parameter with the matching name.
		super("GET");
		
		setRequestParam("loginName", loginName);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("channelId", channelId);
	}

	@Override
	public ClientVersionCheck send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		// No session headers are added, so the Session argument has no effect on the request; only
		// the fixed URI and the parameters are sent.
		InputStream respStream = send(REQUEST_URI);
		
		// Cancellation is checked first, so a cancelled request throws CancellationException even
		// if a response stream came back.
		if (mbCancelled)
			throw new CancellationException();
		
		if (respStream == null)
			throw new ECloudResponseException("No response content!");
		
		ClientVersionCheckAnalysis clientVersionCheckAnalysis = new ClientVersionCheckAnalysis();
		Analysis.parser(clientVersionCheckAnalysis, respStream);
		// The stream is closed once parsing returns, before the result is checked.
		respStream.close();
		
		// A failed result is raised with the code and message parsed from the response.
		if (!clientVersionCheckAnalysis.succeeded())
			throw new ECloudResponseException(clientVersionCheckAnalysis._error.code, clientVersionCheckAnalysis._error.message);
		
		return clientVersionCheckAnalysis._clientVersionCheck;
	}

}
