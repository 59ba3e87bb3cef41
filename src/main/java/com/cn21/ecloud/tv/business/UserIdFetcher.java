/*
 * Starts a UserIdTask on the activity's work executor and receives its result through
 * UserIdCallback.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.tv.BaseActivity;

public class UserIdFetcher {

	public UserIdFetcher() {
	}

	public void fetchUserId(BaseActivity activity, UserIdCallback callback) {
		UserIdTask task = new UserIdTask(this, activity, callback);
		activity.addTask(task.executeOnExecutor(activity.getWorkExecutor()));
	}

	public interface UserIdCallback {
		void onUserIdFetched(String userId, String userName);
	}

}
