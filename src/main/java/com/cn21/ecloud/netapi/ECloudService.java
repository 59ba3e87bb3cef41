package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * What every personal-cloud service agent offers: abort, and the open-platform token and password
 * calls of the SMS login.
 */
public interface ECloudService<P extends HttpClient2> extends AbortableService<P> {

	String refreshAccessToken(String accessToken, String refreshToken, Session session)
			throws ECloudResponseException, IOException, CancellationException;

	String encryptPassword(String appId, String appSecret, String clientType, String format, String version,
			String password) throws ECloudResponseException, IOException, CancellationException;

	String decryptPassword(String appId, String appSecret, String clientType, String format, String version,
			String password) throws ECloudResponseException, IOException, CancellationException;
}
