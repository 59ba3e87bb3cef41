/*
 * Tells every user-config listener which user's configuration changed and which item, converting
 * the item number with UserCfgItemEnum.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IUserCfgUpdateListener;
import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;

/**
 * 用户配置更新处理类
 * 
 */
class UserConfigUpdateTask implements Runnable {

	private final NativeInternal internal;
	private final String userId;
	private final int item;

	UserConfigUpdateTask(NativeInternal internal, String userId, int item) {
		this.internal = internal;
		this.userId = userId;
		this.item = item;
	}

	@Override
	public void run() {
		// 遍历用户配置更新监听器，回调并传送用户配置更新类型
		for (IUserCfgUpdateListener listener : internal.userCfgUpdateListeners) {
			// userId is passed as received; only the item is converted.
			listener.onUserCfgUpdate(userId, UserCfgItemEnum.valueOfInt(item));
		}
	}
}
