/*
 * Logs in with a scanned QR code. It sends the code with client, device, OS, network and channel
 * details, and returns a new Session parsed from the response. It throws ECloudResponseException
 * on a missing response or a failure reported by the server.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.UserLoginAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 二维码登陆 */
public class LoginByQRCodeRequest extends RestfulRequest<Session> 
{
	private static final String ACTION_NAME = "loginByQRCode.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/loginByQRCode.action";
	
	public LoginByQRCodeRequest(String qrCode,
								String clientType,
								String version,
								String clientSn,
								String model,
								String osFamily,
								String osVersion,
								String networkAccessMode,
								String telecomsOperator,
								String channelId)
	{
		super("GET");
		
		setRequestParam("qrCode", qrCode);
		setRequestParam("clientType", clientType);
		// The version parameter key is "Version", with a capital V, while the keys around it start
		// in lower case.
		setRequestParam("Version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("channelId", channelId);
	}

	@Override
	public Session send(Session ss) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		// The headers come from the session passed in, which is not the Session this method
		// returns.
		addSessionHeaders(ss, ACTION_NAME);
		
		InputStream respStream = send(REQUEST_URI);
		
		// On cancellation, any stream that was received is closed before CancellationException is
		// thrown.
		if(mbCancelled)
		{
			if(respStream!=null)
				respStream.close();
			throw new CancellationException();
		}
		
		if(respStream==null)
			throw new ECloudResponseException("No response content!");
		
		UserLoginAnalysis userLoginAnalysis = new UserLoginAnalysis();
		// The finally closes the stream even if parsing throws.
		try
		{
			Analysis.parser(userLoginAnalysis, respStream);
		}
		finally
		{
			respStream.close();
		}
		
		if(!userLoginAnalysis.succeeded())
			throw new ECloudResponseException(userLoginAnalysis._error.code, userLoginAnalysis._error.message);
		
		// The returned Session is the one built by UserLoginAnalysis from the response, not the ss
		// argument.
		return userLoginAnalysis._seesion;
	}

}
