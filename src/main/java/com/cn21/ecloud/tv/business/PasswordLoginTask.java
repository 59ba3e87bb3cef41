/*
 * Runs a password-based login. onPreExecute picks SmsLogin or FamilyLogin from loginMode and
 * announces the start; doInBackground calls startDynamicPwdLogin with the account and password;
 * onPostExecute reports success or the stored error. Cancelling also cancels the login session and
 * reports onLoginCancelled.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.business.login.FamilyLogin;
import com.cn21.ecloud.tv.business.login.LoginService;
import com.cn21.ecloud.tv.business.login.SmsLogin;

class PasswordLoginTask extends AsyncTaskBase<Object, Void, Void> {

	private LoginService session;

	final LoginManager owner;

	final int loginMode;
	private Throwable error = null;

	PasswordLoginTask(LoginManager owner, int loginMode) {
		super();
		this.owner = owner;
		this.loginMode = loginMode;
	}

	@Override
	protected void onPreExecute() {
		// LoginManager passes 2 for account login and 1 for dynamic-password login.
		if (loginMode == 2) {
			session = new FamilyLogin();
		} else {
			session = new SmsLogin();
		}
		if (owner.callback != null) {
			owner.callback.onLoginStart();
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		if (session != null) {
			session.cancel();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (owner.callback != null) {
			owner.callback.onLoginCancelled();
		}
	}

	@Override
	protected Void doInBackground(Object... params) {
		// Expects two String params, account then password. These casts run outside the try, so
		// bad params throw instead of reaching onLoginError.
		String account = (String) params[0];
		String password = (String) params[1];
		try {
			session.startDynamicPwdLogin(account, password);
		} catch (Exception e) {
			error = e;
			e.printStackTrace();
			Logger.logException("userName password Login" + loginMode, e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (owner.callback == null) {
			return;
		}
		if (error == null) {
			owner.callback.onLoginSuccess(null);
		} else {
			owner.callback.onLoginError(error);
		}
	}

}
