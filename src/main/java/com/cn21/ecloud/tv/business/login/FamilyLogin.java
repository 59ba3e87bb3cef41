/*
 * Family login flows by SMS dynamic password, by QR code and by token-to-session exchange. Every
 * service built here registers this object as its network-performance listener. The listener
 * callbacks forward to one UxNetworkPerformance, created on the first startWithUrlAndMethod and
 * ignored until then. loginByMergedToken turns an access token into a UserSession and writes a
 * family session and two cloud sessions to their stores. token2Session wraps it for the cached
 * token, reports duration and error code, and returns a boolean instead of throwing.
 */
package com.cn21.ecloud.tv.business.login;

import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ECloudSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.service.StoreSessionStore;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.ClientKeyUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.bean.UserSession;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.family.netapi.impl.FrontendServiceExAgent;
import com.cn21.sdk.family.netapi.report.UxNetworkPerformanceListener;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.FrontendService;
import com.cn21.sdk.family.transfer.report.TransferReportBean;
import com.cn21.ued.apm.event.UxNetworkPerformance;
import com.google.gson.Gson;

public class FamilyLogin extends BaseLogin implements UxNetworkPerformanceListener {
	/**
	 * Created only when null, so the URL and method of the first reported request stay in it for
	 * later requests too.
	 */
	private UxNetworkPerformance perfReport;
	/**
	 * Holds the last transfer report serialized by setTransferReport.
	 */
	private String reportJson;
	private String reportUrl=null;

	@Override
	public void getDynamicPwd(String phoneNum) throws Exception {
		// The agent is built once and reused until cancel clears it. The listener is registered
		// only at creation.
		if (familyService == null) {
			familyService = new FrontendServiceAgent("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET");
			familyService.setUxNetworkPerformanceListener(this);
		}
		familyService.getDynamicPwd(phoneNum);
	}

	@Override
	public LoginInfo dynamicPwdLogin(String phoneNum, String pwd) throws Exception{
		if (familyService == null) {
			familyService = new FrontendServiceAgent("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET");
			familyService.setUxNetworkPerformanceListener(this);
		}
		return familyService.dynamicPwdLogin(phoneNum, pwd);
	}

	@Override
	public void startDynamicPwdLogin(String phoneNum, String pwd) throws Exception{

		// Outcomes: result 0 with a non-empty token stores the user and exchanges the token.
		// Result -13 throws code 20 with the server message. Any other non-zero result throws code
		// 17. Result 0 with an empty token reaches the third check and throws code 17 with the
		// LoginInfo text. A null result throws code 17 with "empty auth result".
		LoginInfo loginInfo = dynamicPwdLogin(phoneNum, pwd);

		if (loginInfo != null && loginInfo.result == 0) {
			if (!TextUtils.isEmpty(loginInfo.e189AccessToken)) {
				//login flow
				saveUserId(loginInfo);

				// 记录用户信息
				saveUserInfo(loginInfo.userIconUrl, loginInfo.nickName, loginInfo.userName);

				// 登录
				loginWithAccessToken(loginInfo.e189AccessToken);
				return;
			}
		}
		if (loginInfo != null && loginInfo.result != 0) {
			if (loginInfo.result == -13) {
				throw new ECloudResponseException(20,loginInfo.msg);
			}
			throw new ECloudResponseException(17, "error in SmsVerifyLogin with : " + loginInfo.toString());
		}
		if (loginInfo != null) {
			throw new ECloudResponseException(17, "error in SmsVerifyLogin with : " + loginInfo.toString());
		}
		throw new ECloudResponseException(17, "error in SmsVerifyLogin and got an empty auth result");
	}

	@Override
	public QrCode getQrCodeUUID() throws Exception {

		if (familyService == null) {
			familyService = new FrontendServiceAgent("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET");
			familyService.setUxNetworkPerformanceListener(this);
		}
		// The QR request sends clientBean.imei as the device id, while loginByMergedToken sends
		// clientBean.sn.
		ClientBean clientBean = ClientInfoUtils.getClientBean(ApplicationEx.app);
		String ver = ClientKeyUtils.getVer(ApplicationEx.app);
		String psk = ClientKeyUtils.getPsk(ApplicationEx.app);
		return familyService.getQrCodeUUID("FAMILY_TV", AppConfig.VERSION, clientBean.imei, clientBean.model,
				clientBean.osFamily, clientBean.osVersion, ver,psk,null,null,null);
	}

	@Override
	public QrCodeLoginResult startQrcodeLogin(String uuid) throws Exception {
		// A new agent is built on each call and not stored in familyService, so cancel does not
		// reach it.
		FrontendService frontendService=new FrontendServiceExAgent("YOUR_FAMILY_APP_ID","YOUR_FAMILY_APP_SECRET",1000);
		frontendService.setUxNetworkPerformanceListener(this);
		ClientBean clientBean = ClientInfoUtils.getClientBean(ApplicationEx.app);
		String ver = ClientKeyUtils.getVer(ApplicationEx.app);
		String psk = ClientKeyUtils.getPsk(ApplicationEx.app);
		QrCodeLoginResult qrCodeLoginResult = frontendService.getQrCodeLoginResult(uuid, "FAMILY_TV",
				AppConfig.VERSION, clientBean.imei, clientBean.model, clientBean.osFamily, clientBean.osVersion,
				ver,psk,null,null,null);
		// Success needs a non-null result carrying a non-empty token. Any other result throws code
		// 17 with the uuid and the result text.
		if (qrCodeLoginResult != null && !TextUtils.isEmpty(qrCodeLoginResult.e189AccessToken)) {
			loginWithAccessToken(qrCodeLoginResult.e189AccessToken);
			return qrCodeLoginResult;
		} else {
			throw new ECloudResponseException(17, "error qrcode login with uuid : " + uuid + ", qrcode login result : " + qrCodeLoginResult);
		}
	}

	/**
	 * familyService is replaced on every call with a factory-built service. The cached token is
	 * passed on as returned, without an emptiness check.
	 */
	public boolean token2Session(boolean isBackground) {
		// 获取当前缓存中的token
		String accessToken = AccessTokenManager.getInstance().getAccessToken();
		//获取家庭访问身份
		familyService = FamilyServiceFactory.get().createFrontService("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET");
		familyService.setUxNetworkPerformanceListener(this);
		//换取Session
		long startLoginSessionTs = System.currentTimeMillis();
		try {
			loginByMergedToken(familyService, accessToken);
		}
		catch (Exception e) {
			// The null check only guards the log text. A caught exception is in practice non-null.
			Logger.e("token2Session", e == null ? "Exception:null" : e.getMessage());	//获取Session失败
			//上传报错代码
			int errCode = -1;
			// The error code stays -1 unless the exception is a FamilyResponseException that
			// supplies its own reason.
			if(e != null && e instanceof FamilyResponseException)
			{
				errCode = ((FamilyResponseException)e).getReason();
			}
			// The duration is measured in wall-clock milliseconds with currentTimeMillis. Success
			// reports code 0 and a null message.
			AccountUtils.reportTokenToSession(isBackground, System.currentTimeMillis() - startLoginSessionTs, errCode, e == null ? "" : e.getMessage());
			return false;
		}
		AccountUtils.reportTokenToSession(isBackground, System.currentTimeMillis() - startLoginSessionTs, 0, null);
		return true;
	}

	/**
	 * Static, so it uses only the service passed in. If loginFamilyMerge throws, or returns null
	 * (which fails at the loginName read), nothing below is written. Otherwise the writes go in
	 * order: last login name, family session, store session, owner session.
	 */
	public static Session loginByMergedToken(FrontendService frontendService, String accessToken) throws Exception{
		ClientBean clientBean = ClientInfoUtils.getClientBean(ApplicationEx.app);
		String ver = ClientKeyUtils.getVer(ApplicationEx.app);
		String psk = ClientKeyUtils.getPsk(ApplicationEx.app);
		UserSession userSession = frontendService.loginFamilyMerge(accessToken,
				"FAMILY_TV", AppConfig.VERSION, clientBean.sn,
				clientBean.model, clientBean.osFamily, clientBean.osVersion,ver,psk,
				null,null,AppConfig.channelId);
		//获取到用户手机号
		AppPreferences.setLastLoginName(ApplicationEx.app, AccountUtils.normalizeLoginName(userSession.loginName));
		// 写入 家庭 Session
		Session session = new Session(userSession.loginName, userSession.familySessionKey, userSession.familySessionSecret);
		// All three sessions carry the access token they were derived from.
		session.seteAccessToken(accessToken);
		FamilyManager.getInstance().setSession(session);

		//协议接口调用账号
		ECloudSession eSession = new ECloudSession(userSession.loginName, userSession.sessionKey,
												userSession.sessionSecret, 1000);
		eSession.seteAccessToken(accessToken);
		StoreSessionStore.getInstance().setSession(eSession);

		//非协议接口个人云账号
		ECloudSession regeneratedSession = new ECloudSession(userSession.loginName, userSession.sessionKey,
												userSession.sessionSecret, 1000);
		regeneratedSession.seteAccessToken(accessToken);
		OwnerSessionStore.getInstance().setSession(regeneratedSession);

		return session;
	}
	
	@Override
	public void onCreate() {
	}

	@Override
	public void startWithUrlAndMethod(String url, String method) {
		// Overwritten on every request, unlike perfReport.
		this.reportUrl=url;
		if (perfReport == null) {
			perfReport = new UxNetworkPerformance(url, method);
		}
	}

	@Override
	public void setConnectTimeout(long connectTimeOut) {
		if (perfReport != null) {
			// The cast to int truncates timeouts above Integer.MAX_VALUE.
			perfReport.reportConnectTimeout((int) connectTimeOut);
		}
	}

	@Override
	public void setSocketTimeout(long socketTimeout) {
		if (perfReport != null) {

		}
	}

	@Override
	public void setContentType(String contentType) {
		if (perfReport != null) {
			perfReport.reportContentType(contentType);
		}
	}

	@Override
	public void tcpTime(long nanoTime) {
		if (perfReport != null) {

		}
	}

	@Override
	public void firstByteTime(long nanoTime) {
		if (perfReport != null) {
			perfReport.hitRecievedFirstByte();
		}
	}

	@Override
	public void endTimeWithStatusCodeAndReceivedBytes(int statusCode, long totalRecvBytes) {
		if (perfReport != null) {
			perfReport.hitRequestSuccessEnd(statusCode, totalRecvBytes);
		}
	}

	@Override
	public void sendBytes(long sendBytes) {
		if (perfReport != null) {
			perfReport.reportSendDataBytes(sendBytes);
		}
	}

	@Override
	public void endTimeWithNetError(Throwable ten) {
		if (perfReport != null) {
			if (ten == null) {
				// A null error is replaced with a fresh Throwable, so hitRequestFailedEnd always
				// receives a non-null value.
				ten = new Throwable();
			}
			perfReport.hitRequestFailedEnd(ten);
		}
	}

	@Override
	public void setUploadTime(long upLoadTime) {
		if (perfReport != null) {

		}
	}

	@Override
	public void setDownloadTime(long downLoadTime) {
		if (perfReport != null) {

		}
	}

	@Override
	public void setTransferReport(TransferReportBean transferReport) {
		if (perfReport != null) {
			// The bean is serialized with Gson, kept in reportJson, and attached as a personality
			// log.
			reportJson = new Gson().toJson(transferReport,
					TransferReportBean.class);
			perfReport.reportPersonalityLog(reportJson);
		}
	}

	@Override
	public void dnsTime(long nanoTime) {
		if (perfReport != null) {

		}
	}

	@Override
	public void sslTime(long nanoTime){
		if (perfReport != null) {

		}
	}

	@Override
	public void setCustomError(String customError, String errorMsg) {
		if (perfReport != null) {
			perfReport.reportServerCustomError(customError, errorMsg);
		}
	}

	@Override
	public void setRequestId(String requestIdCode) {
		if (perfReport != null) {
			perfReport.reportAppRequestId(requestIdCode);
		}
	}

	@Override
	public void setParameters(String parameters){
		if (perfReport != null) {
			perfReport.reportRequestParameters(parameters);
		}
	}

	@Override
	public void hitRequestStart(){
		if (perfReport != null) {
			perfReport.hitRequestStart();
		}
	}

	@Override
	public void hitConnectFinished(){
		if (perfReport != null) {
			perfReport.hitConnectFinished();
		}
	}

}
