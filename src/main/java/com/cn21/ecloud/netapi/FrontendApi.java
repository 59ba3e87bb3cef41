package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * ClientProtocolException extends IOException, so catching IOException covers both.
 */
public interface FrontendApi extends AbortableService<HttpClient2>{

	/**
	 * Signs with the Session2, while the two methods below send no session and take the open
	 * platform's app id, secret and token directly.
	 */
	public String getPersonToken(
			String e189AccessToken,
			String appKey,
			Session2 authInfo) throws ECloudResponseException, IOException, ClientProtocolException, CancellationException;


	public String getTokenByTokenCode(
			String appId,
			String appSecret,
			String clientType,
			String format,
			String version,
			String tokenCode) throws ECloudResponseException, IOException, ClientProtocolException, CancellationException;
	
	public String getTokenCodeByToken(
			String appId,
			String appSecret,
			String clientType,
			String format,
			String version,
			String accessToken) throws ECloudResponseException, IOException, ClientProtocolException, CancellationException;
}
