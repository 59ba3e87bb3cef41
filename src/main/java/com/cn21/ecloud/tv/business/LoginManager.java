/*
 * Starts one of three login flows, each as an asynchronous task that runs on the activity's work
 * executor, is registered with the activity and reports back through the shared LoginCallback.
 * loginTask keeps only the most recently started task, and each call replaces it.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.AsyncTaskBase;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.tv.BaseActivity;

/**
 * TV登录管理
 *
 * 1、使用动态密码登录
 * 2、使用用号登录
 * 3、快速登录（从缓存中找token直接完成登录）
 */
public class LoginManager {

	/**
	 * Mode 1 makes PasswordLoginTask use SmsLogin. Mode 2 makes it use FamilyLogin, and 2 is the
	 * only mode in which QuickLoginTask creates a session.
	 */
	private final int modePassword = 1;
	private final int modeQuick = 2;
	LoginCallback callback;
	private AsyncTaskBase loginTask;

	public LoginManager(LoginCallback callback) {
		this.callback = callback;
	}

	/** 动态密码登录 */
	public void loginByPassword(BaseActivity activity, String phoneNum, String password) {
		loginTask = createPasswordTask(modePassword);
		loginTask.executeOnExecutor(activity.getWorkExecutor(), phoneNum, password);
		activity.addTask(loginTask);
	}

	/** 用户号登录 */
	public void loginByAccount(BaseActivity activity, String account, String password) {
		// Reuses the quick-login mode, so the password task logs in through FamilyLogin instead of
		// SMS.
		loginTask = createPasswordTask(modeQuick);
		loginTask.executeOnExecutor(activity.getWorkExecutor(), account, password);
		activity.addTask(loginTask);
	}

	/** 快速登录 Family */
	public void quickLogin(BaseActivity activity) {
		loginTask = createQuickTask(modeQuick);
		activity.addTask(loginTask.executeOnExecutor(activity.getWorkExecutor()));
	}

	private AsyncTaskBase createPasswordTask(int mode) {
		return new PasswordLoginTask(this, mode);
	}

	private AsyncTaskBase createQuickTask(int mode) {
		return new QuickLoginTask(this, mode);
	}

	public interface LoginCallback {

		void onLoginStart();

		void onLoginCancelled();

		void onLoginSuccess(UserInfo userInfo);

		void onLoginError(Throwable e);
	}
}
