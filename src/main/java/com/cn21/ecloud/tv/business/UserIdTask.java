/*
 * Reads the user id through OpenApiManager in the background. It initialises the manager with the
 * application, waits a fixed three seconds and then queries the id provider. The finally block
 * closes the manager whether or not the query worked.
 */
package com.cn21.ecloud.tv.business;

import com.evlevio.iptv.OpenApiManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;

class UserIdTask extends NormalPriorityTask<Void, Void, Void> {

	final UserIdFetcher owner;
	final UserIdFetcher.UserIdCallback callback;

	private String userId;
	private String userName;

	UserIdTask(UserIdFetcher owner, BaseActivity activity, UserIdFetcher.UserIdCallback callback) {
		super(activity);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			OpenApiManager.getInstance().init(ApplicationEx.app);
			try {
				Thread.sleep(3000);
				userId = OpenApiManager.getInstance().getUserIdProvider().getUserId();
			} finally {
				OpenApiManager.getInstance().close();
			}
		} catch (Exception e) {
			// Any failure, including an interrupted sleep, is only printed, and userId stays null
			// for the callback.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (callback != null) {
			callback.onUserIdFetched(userId, userName);
		}
	}
}
