/*
 * SMS dynamic-password login that exchanges the returned access token through
 * loginByOpen189AccessToken and stores the result only in OwnerSessionStore. refreshAccessToken
 * reads the StoreSessionStore session, obtains a new token, and stores a rebuilt copy carrying
 * that token. The remaining methods call remote helpers: StringService converts between tokens and
 * token codes, and the shared eCloudService encrypts and decrypts passwords. eCloudService and
 * familyService are created lazily or replaced by loginWithAccessToken, and cancel clears them.
 */
package com.cn21.ecloud.tv.business.login;

import android.text.TextUtils;

import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.ECloudSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.family.StringService;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.service.StoreSessionStore;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.ClientKeyUtils;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.impl.FrontendServiceAgent;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.FrontendService;

public class SmsLogin extends BaseLogin {

	/**
	 * Both services are created fresh on each exchange, replacing earlier instances, so a later
	 * cancel aborts these.
	 */
	@Override
	protected void loginWithAccessToken(String accessToken) throws Exception {
		// 获取内部云服务身份
		eCloudService = ECloudServiceFactory.get().createService();
		// 获取家庭访问身份
		familyService = FamilyServiceFactory.get().createFrontService("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET");
		//换取Session
		loginByOpen189Token(familyService,accessToken);
	}

	@Override
	public LoginInfo dynamicPwdLogin(String phoneNum, String pwd) throws Exception {
		// Unlike FamilyLogin, no performance listener is registered on this agent.
		if (familyService == null) {
			familyService = new FrontendServiceAgent("YOUR_FAMILY_APP_ID", "YOUR_FAMILY_APP_SECRET");
		}
		return familyService.dynamicPwdLogin(phoneNum, pwd);
	}

	@Override
	public void startDynamicPwdLogin(String phoneNum, String pwd) throws Exception{

		// The result handling is the same as in FamilyLogin. On success only the token is
		// exchanged, and no user id or profile is saved.
		LoginInfo loginInfo = dynamicPwdLogin(phoneNum, pwd);

		if (loginInfo != null && loginInfo.result == 0) {
			if (!TextUtils.isEmpty(loginInfo.e189AccessToken)) {
				//生成Session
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

	/**
	 * Copies the login name, key, secret and keep-alive of the returned session into an
	 * ECloudSession.
	 */
	private ECloudSession loginByOpen189Token(FrontendService frontendService, String accessToken) throws Exception{
		ClientBean clientBean = ClientInfoUtils.getClientBean(ApplicationEx.app);
		String ver = ClientKeyUtils.getVer(ApplicationEx.app);
		String psk = ClientKeyUtils.getPsk(ApplicationEx.app);
		Session session = frontendService.loginByOpen189AccessToken(accessToken,
				"FAMILY_TV",
				AppConfig.VERSION,
				clientBean.imei,
				clientBean.model,
				clientBean.osFamily,
				clientBean.osVersion,
				ver,
				psk,
				AppConfig.channelId);

		ECloudSession ecloudUserSession = new ECloudSession(session.getLoginName(), session.getSessionKey(),
				session.getSessionSecret(), session.getKeepAlive());

		//校验session
		if(ecloudUserSession == null || !ecloudUserSession.isAvailable()){
			throw new NullPointerException("got an empty or unAvailable ecloud session");
		}
		ecloudUserSession.seteAccessToken(accessToken);

		//写入存储
		OwnerSessionStore.getInstance().setSession(ecloudUserSession);

		return ecloudUserSession;
	}


	/**
	 * Reuses eCloudService when it is set. StoreSessionStore must already hold a session, or
	 * geteAccessToken throws NullPointerException.
	 */
	public void refreshAccessToken() throws Exception {
		if (eCloudService == null) {
			eCloudService = ECloudServiceFactory.get().createService();
		}
		Session2 session = StoreSessionStore.getInstance().getSession();
		// 调用api更换
		String newAccessToken = eCloudService.refreshAccessToken(session.geteAccessToken(),
				null,
				session);

		// 使用新的token更新，重要！！
		ECloudSession regeneratedSession = new ECloudSession(session.getLoginName(), session.getSessionKey(),
				session.getSessionSecret(), session.getKeepAlive());
		// The new token goes on a copy built from the same key and secret, and the copy is handed
		// to setSession.
		regeneratedSession.seteAccessToken(newAccessToken);
		StoreSessionStore.getInstance().setSession(regeneratedSession);
	}


	/**
	 * Exchanges the access token for a token code (ThirdTokenProcess.loginTokenCode).
	 */
	public String postApiRequest(String accessToken) throws Exception {
		// A new StringService per call, so these conversions share no state with the login
		// services.
		return new StringService().getTokenCodeByToken("YOUR_OPEN_APP_ID", "YOUR_OPEN_APP_SECRET", "20100", "json", "v2.0", accessToken);
	}

	/**
	 * Exchanges a token code for an access token (TokenCheckSubscriber).
	 */
	public String fetchApiResponse(String tokenCode) throws Exception {
		return new StringService().getTokenByTokenCode("YOUR_OPEN_APP_ID", "YOUR_OPEN_APP_SECRET", "20100", "json", "v2.0", tokenCode);
	}

	/**
	 * Lazily creates the shared eCloudService, the same field that refreshAccessToken and cancel
	 * use.
	 */
	public String encryptPassword(String password) throws Exception {
		if (eCloudService == null) {
			eCloudService = ECloudServiceFactory.get().createService();
		}

		return eCloudService.encryptPassword("YOUR_OPEN_APP_ID", "YOUR_OPEN_APP_SECRET", "20100", "json", "v2.0",
				password);
	}
	/**
	 * Same lazy creation and arguments as encryptPassword, with the call to decryptPassword
	 * instead.
	 */
	public String decryptPassword(String password) throws Exception {
		if (eCloudService == null) {
			eCloudService = ECloudServiceFactory.get().createService();
		}

		return eCloudService.decryptPassword("YOUR_OPEN_APP_ID", "YOUR_OPEN_APP_SECRET", "20100", "json", "v2.0",
				password);
	}
}
