/*
 * Exchanges an e189AccessToken for a personal storage token string. The constructor always sets
 * e189AccessToken. getPersonToken signs, sends the GET and checks for cancellation and an empty
 * reply. It then parses through StoreTokenHandler and returns only the accessToken field of the
 * parsed token.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.StoreTokenHandler;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取个人存储令牌。appKey为空时不传该参数。
 * 
 */
public class PersonTokenRequest extends ApiRequest
{
	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return getPersonToken(session);
	}
	
	public PersonTokenRequest(String e189AccessToken, String appKey) 
	{
		super("GET");
		setRequestParam("e189AccessToken", e189AccessToken);
		if(!TextUtils.isEmpty(appKey))
		setRequestParam("appKey", appKey);
	}
	
	public String getPersonToken(Session2 session) throws ECloudResponseException, IOException, CancellationException, IllegalArgumentException
	{		
		signRequest(session, "family/manage/getPersonToken.action");
		InputStream is = send("http://api.service.example/family/manage/getPersonToken.action");
		if (mbCancelled) 
			throw new CancellationException();

		if (is == null)
			throw new ECloudResponseException("No response content!");
		
		String token = null;
		StoreTokenHandler handler = new StoreTokenHandler();

		// The stream is closed in finally whether or not parsing succeeds.
		try {
			ResponseParser.parser(handler, is);
		} finally {
			is.close();
		}

		// A server error is raised with its code and message. Otherwise the token bean's
		// accessToken string is the result.
		if (!handler.succeeded()) 
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		
		token = handler.storeToken.accessToken;
		return token;
	}
}
