/*
 * Abstract base for the login flows behind LoginService. quickLogin reads the cached access token
 * from AccessTokenManager and then passes it to loginWithAccessToken, which subclasses may
 * override. It logs each step's elapsed time in a finally block, so timing is logged even when a
 * step throws. Each login variant throws UnsupportedOperationException unless a subclass overrides
 * it. cancel aborts both shared service fields and clears them. The static helpers store the
 * profile and user id of a logged-in user.
 */
package com.cn21.ecloud.tv.business.login;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cn21.common.util.Logger;
import com.cn21.common.util.TimeUtils;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ECloudService;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.service.UserInfoCache;
import com.cn21.ecloud.tv.utils.TvPreferences;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.UserTracker;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.service.FrontendService;

public abstract class BaseLogin implements LoginService {
	/**
	 * Subclasses create this lazily and reuse it. cancel aborts it and sets it to null, so the
	 * next lazy check builds a new instance.
	 */
	protected ECloudService eCloudService; // 具体实现类需要自主设置用来执行耗时网络请求
	protected FrontendService familyService; // 直连调用Login的对象
	private boolean finished=false;

	BaseLogin() {
	}

	/**
	 * The two steps run in order, and any exception from either step reaches the caller. With no
	 * cached token, the token exchange never runs.
	 */
	public void quickLogin() throws Exception {
		
		String accessToken = null;
		
		// elapsedRealtime is monotonic, so the logged duration stays correct if the wall clock
		// changes during the request.
		long requestAccessTokenStartTime = SystemClock.elapsedRealtime();
		try {//login flow
			accessToken = getAccessToken();
		} finally {
			Logger.d("get_accessToken", "get sdk accessToken finished --> " + TimeUtils.now());
			Logger.d("get_accessToken", "get sdk accessToken used time : " + (SystemClock.elapsedRealtime() - requestAccessTokenStartTime) + "ms");
		}

		long requestSessionStartTime = SystemClock.elapsedRealtime();
		try {
			Logger.d("quickLogin", "try to get newest session --> " + TimeUtils.now() );
			loginWithAccessToken(accessToken);
		} finally {
			Logger.d("get_session", "get family session finished --> " + TimeUtils.now());
			Logger.d("get_session", "get family session used time : "+ (SystemClock.elapsedRealtime() - requestSessionStartTime) + "ms");
		}
	}

	/***
	 * 获取AccessToken
	 */
	private String getAccessToken() throws Exception{
		// TextUtils.isEmpty treats null and "" alike, so either one makes quickLogin fail here
		// instead of sending a blank token on.
		String accessToken = AccessTokenManager.getInstance().getAccessToken();

		if (!TextUtils.isEmpty(accessToken)) {
			Logger.d("quickLogin", "use cache token");
		}else{
			throw new Exception("no cache token");
		}

		return accessToken;
	}

	@Override
	public void cancel() {
		// Each abort has its own try, so a failure aborting the first service still lets the
		// second be aborted and both fields be cleared.
		try {
			if (eCloudService != null) {
				eCloudService.abortService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (familyService != null) {
				familyService.abortService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		eCloudService = null;
		familyService = null;
	}




	/**
	 * This and the variants below are defaults that fail at once. FamilyLogin and SmsLogin
	 * override only the ones they support.
	 */
	@Override
	public void getDynamicPwd(String phoneNum) throws Exception {
		throw new UnsupportedOperationException("getDynamicPwd is not supported");
	}

	public LoginInfo dynamicPwdLogin(String phoneNum, String pwd) throws Exception {
		throw new UnsupportedOperationException("dynamicPwdLogin is not supported");
	}

	@Override
	public void startDynamicPwdLogin(String phoneNum, String pwd) throws Exception{
		throw new UnsupportedOperationException("startDynamicPwdLogin is not supported");
	}

	@Override
	public QrCode getQrCodeUUID() throws Exception {
		throw new UnsupportedOperationException("getQrcodeUUID is not supported");
	}

	@Override
	public QrCodeLoginResult startQrcodeLogin(String uuid) throws Exception {
		throw new UnsupportedOperationException("startQrcodeLogin is not supported");
	}

	/**
	 * 使用AccessToken登录（token 2 session）
	 */
	protected void loginWithAccessToken(String accessToken) throws Exception{
		// Default token-to-session exchange through AccessTokenManager. SmsLogin replaces it and
		// FamilyLogin keeps it.
		AccessTokenManager.getInstance().loginWithAccessToken(accessToken);
	}

	/***
	 * 保存用户信息
	 */
	protected static void saveUserInfo(String iconUrl, String nickName, String loginName){
		UserInfo userInfo = new UserInfo();
		userInfo.headPortraitUrl = iconUrl;
		userInfo.nickName = nickName;
		// The login name is normalized before caching, the same normalization that FamilyLogin
		// applies before saving the last login name.
		userInfo.loginName = AccountUtils.normalizeLoginName(loginName);
		UserInfoCache.getInstance().setUserInfo(userInfo);
	}

	protected static void saveUserId(LoginInfo loginInfo){
		// toString on userId requires that loginInfo and its userId are non-null. Otherwise this
		// throws NullPointerException before anything is saved.
		String userId = loginInfo.userId.toString();
		TvPreferences.saveUserId(ApplicationEx.app, userId);
		// The same string id goes both to preferences and to UserTracker.
		UserTracker.setUserId(userId);
	}

}
