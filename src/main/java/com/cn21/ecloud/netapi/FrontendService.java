/*
 * Calls made before any session exists. The Session from userLogin or loginByQRCode is what the
 * factory's platform, upload and download services take. Timeouts come as BasicServiceParams. As
 * everywhere in this stack, ECloudResponseException carries a server error and
 * CancellationException reports an aborted call.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.AccessTokenBean;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * The calls made before a personal-cloud session exists: login, QR-code login and the version check.
 */
public interface FrontendService extends ECloudService<BasicServiceParams> {

	/**
	 * Takes the account, its password and a description of the client and device, and returns the
	 * Session that later services are built with.
	 */
	Session userLogin(String loginName, String password, String clientType, String version, String clientSn,
			String model, String osFamily, String osVersion, String networkAccessMode, String telecomsOperator,
			String channelId) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	/**
	 * Needs no session: only the login name and the client and device description.
	 */
	ClientVersionCheck clientVersionCheck(String loginName, String clientType, String version, String clientSn,
			String model, String channelId)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	/**
	 * Takes a Session obtained from one of the login calls.
	 */
	void userLogout(Session session)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	/**
	 * Returns an AccessTokenBean rather than a Session.
	 */
	AccessTokenBean getAccessTokenByPassword(String account, String password)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	/**
	 * Describes the client and device as userLogin does, but takes a QR code instead of a
	 * password.
	 */
	Session loginByQRCode(String qrCode, String clientType, String version, String clientSn, String model,
			String osFamily, String osVersion, String networkAccessMode, String telecomsOperator, String channelId)
			throws ECloudResponseException, IOException, CancellationException;

	String getQRCode(String clientSn) throws ECloudResponseException, IOException, CancellationException;
}
