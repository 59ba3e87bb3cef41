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
	 * Takes its session from Session2, while the two methods below take the session key and token
	 * directly.
	 */
	public String queryFrontend(
			String request,
			String method,
			Session2 t) throws ECloudResponseException, IOException, ClientProtocolException, CancellationException;


	public String requestFrontend(
			String request,
			String method,
			String sessionKey,
			String token,
			String param1,
			String param2) throws ECloudResponseException, IOException, ClientProtocolException, CancellationException;
	
	public String postFrontend(
			String request,
			String httpMethod,
			String sessionKey,
			String token,
			String apiPath,
			String params) throws ECloudResponseException, IOException, ClientProtocolException, CancellationException;
}
