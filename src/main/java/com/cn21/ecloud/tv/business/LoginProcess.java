/*
 * Runs password or QR-code logins on a background pool and reports the outcome to an
 * OnLoginListener. Each start method builds a new AsyncFramework task, stores it in mLoginTask and
 * submits it to the static executor. The task first calls onPreLogin, then sends the login request
 * through a FrontendService. When it gets a Session back, it makes that the current session in
 * SessionManager and sets Constant.userInfo before calling loginSuccess. Otherwise loginFailure
 * receives the last caught exception.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.android.util.AsyncFramework;
import com.cn21.android.util.Cancellable;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.utils.NetWorkUtils;
import com.cn21.ecloud.utils.PhoneUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

public class LoginProcess {
	/**
	 * May be null: every callback checks it first, so with no listener a login still updates the
	 * shared session and Constant.userInfo.
	 */
	private OnLoginListener mOnLoginListener;

	/**
	 * Replaced on each start call, so stopLogin and getTask only reach the most recently started
	 * task.
	 */
	private AsyncFramework<Object, Void, UserInfo> mLoginTask;

	/**
	 * Static, so tasks from every LoginProcess instance share one pool.
	 */
	private static final ExecutorService sLoginExecutor = Executors.newCachedThreadPool();

	public LoginProcess(OnLoginListener onLoginListener) {
		mOnLoginListener = onLoginListener;
	}

	public interface OnLoginListener {

		/**
		 * 登录开始之前接口
		 */
		public void onPreLogin();

		/**
		 * 登录成功接口
		 * @param userInfo
		 */
		public void loginSuccess(UserInfo userInfo);

		/**
		 * 登录失败接口
		 * @param exception
		 */
		public void loginFailure(Throwable exception);

		/**
		 * 登录取消接口
		 */
		public void OnloginCanceled();
	}
	/**
	 * 登录模块,传入用户名和密码,向后台发起请求并创建session
	 * @param usrName
	 * @param pswd
	 */
	public Cancellable startLogin(final String usrName, final String pswd) {
		// The two strings are passed as execute arguments and read back by position in
		// doInBackground, username first.
		mLoginTask = new AsyncFramework<Object, Void, UserInfo>() {
			// Keeps the last exception caught in doInBackground; it stays null when no Session
			// comes back without an exception, so loginFailure can then receive null.
			Throwable mException = null;
			FrontendService mFrontendService = null;

			@Override
			protected void onPreExecute() {
				if (mOnLoginListener != null) {
					mOnLoginListener.onPreLogin();
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (mOnLoginListener != null) {
					mOnLoginListener.OnloginCanceled();
				}
			}

			// Before doInBackground has created the service, only the task is cancelled; after
			// that, the pending request is also aborted through abortService.
			@Override
			public void cancel() {
				super.cancel();
				if (mFrontendService != null) {
					mFrontendService.abortService();
				}
			}

			@Override
			protected UserInfo doInBackground(Object... params) {
				String userName = (String) params[0];
				String password = (String) params[1];
				UserInfo info = null;

				try {
					mFrontendService = ECloudServiceFactory.get()
							.createSessionService();
					ClientBean clientInfo = PhoneUtils
							.getInfo(ApplicationEx.app);
					// Besides the credentials, the request sends a fixed client type, the app
					// version, device and OS details from PhoneUtils, network type, SIM operator
					// and channel id.
					Session ss = mFrontendService.userLogin(userName, password,
							"TELEANDROIDTV", Constant.MY_VERSION_NAME,
							clientInfo.imei, clientInfo.model,
							clientInfo.osFamily, clientInfo.osVersion,
							NetWorkUtils
									.getConnNetworkType(ApplicationEx.app),
							NetWorkUtils.getSimOperatorName(ApplicationEx.app),
							Constant.CHANNELID);
					if (ss != null) {
						// Stamps the login time in epoch milliseconds before the session becomes
						// the current one shared through SessionManager.
						ss.setFromTime(System.currentTimeMillis());
						SessionManager.getInstance().setCurSession(ss);
						info = new UserInfo();
						info.loginName = ss.getAccount();
					}
				} catch (CancellationException e) {
					mException = e;
					e.printStackTrace();
				} catch (ECloudResponseException e) {
					mException = e;
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					mException = e;
					e.printStackTrace();
				} catch (IOException e) {
					mException = e;
					e.printStackTrace();
				} catch (Exception e) {
					mException = e;
					e.printStackTrace();
				}
				// Exceptions inside the try are stored, not rethrown, so a failed login reaches
				// onPostExecute as a null result.
				return info;
			}

			@Override
			protected void onPostExecute(UserInfo result) {
				if (result != null) {
					// Written before the listener runs, so loginSuccess handlers can already read
					// Constant.userInfo.
					Constant.userInfo = result;
					if (mOnLoginListener != null) {
						mOnLoginListener.loginSuccess(result);
					}
				} else {
					if (mOnLoginListener != null) {
						mOnLoginListener.loginFailure(mException);
					}
				}
			}
		};

		// Logins run on a shared pool whose idle threads are released.
		return mLoginTask.executeOnExecutor(
				sLoginExecutor,
				usrName, pswd);
	}
	
	/**
	 * 扫码登录
	 * @param customUrl 二维码字符串
	 */
	public Cancellable startLoginByQRCode(final String customUrl) {
		// Same flow as startLogin, except the single argument is the QR code string, sent with the
		// same client details through loginByQRCode.
		mLoginTask = new AsyncFramework<Object, Void, UserInfo>() {
			Throwable mException = null;
			FrontendService mFrontendService = null;

			@Override
			protected void onPreExecute() {
				if (mOnLoginListener != null) {
					mOnLoginListener.onPreLogin();
				}
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (mOnLoginListener != null) {
					mOnLoginListener.OnloginCanceled();
				}
			}

			@Override
			public void cancel() {
				super.cancel();
				if (mFrontendService != null) {
					mFrontendService.abortService();
				}
			}

			@Override
			protected UserInfo doInBackground(Object... params) {
				String customUrl = (String) params[0];
				UserInfo info = null;
				try {
					mFrontendService = ECloudServiceFactory.get()
							.createSessionService();
					ClientBean clientInfo = PhoneUtils.getInfo(ApplicationEx.app);
					Session ss = mFrontendService.loginByQRCode(customUrl,
							                "TELEANDROIDTV", Constant.MY_VERSION_NAME,
											clientInfo.imei, clientInfo.model,
											clientInfo.osFamily, clientInfo.osVersion,
											NetWorkUtils.getConnNetworkType(ApplicationEx.app),
											NetWorkUtils.getSimOperatorName(ApplicationEx.app),
											Constant.CHANNELID);
					if (ss != null) {
						ss.setFromTime(System.currentTimeMillis());
						SessionManager.getInstance().setCurSession(ss);
						info = new UserInfo();
						info.loginName = ss.getAccount();
					}
				} catch (CancellationException e) {
					mException = e;
					e.printStackTrace();
				} catch (ECloudResponseException e) {
					mException = e;
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					mException = e;
					e.printStackTrace();
				} catch (IOException e) {
					mException = e;
					e.printStackTrace();
				} catch (Exception e) {
					mException = e;
					e.printStackTrace();
				}
				return info;
			}

			@Override
			protected void onPostExecute(UserInfo result) {
				if (result != null) {
					Constant.userInfo = result;
					if (mOnLoginListener != null) {
						mOnLoginListener.loginSuccess(result);
					}
				} else {
					if (mOnLoginListener != null) {
						mOnLoginListener.loginFailure(mException);
					}
				}
			}
		};

		return mLoginTask.executeOnExecutor(sLoginExecutor, customUrl);
	}

	/**
	 * Does nothing before any login has started.
	 */
	public void stopLogin() {
		if (mLoginTask != null) {
			mLoginTask.cancel();
		}
	}

	/**
	 * Returns null until a login has been started.
	 */
	public Cancellable getTask() {
		return mLoginTask;
	}
}
