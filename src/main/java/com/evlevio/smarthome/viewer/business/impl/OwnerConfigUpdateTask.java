/*
 * Tells each owner-config listener which configuration item changed, converting the item number to
 * UserCfgItemEnum, the same enum the user-config task uses.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IOwnerCfgUpdateListener;
import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;

/**
 * 主人配置更新处理类
 * 
 */
class OwnerConfigUpdateTask implements Runnable {

	private final NativeInternal internal;
	private final int item;

	OwnerConfigUpdateTask(NativeInternal internal, int item) {
		this.internal = internal;
		this.item = item;
	}

	@Override
	public void run() {
		// 遍历主人配置更新监听器，回调并传送用户配置更新类型
		for (IOwnerCfgUpdateListener listener : internal.ownerCfgUpdateListeners) {
			listener.onOwnerCfgUpdate(UserCfgItemEnum.valueOfInt(item));
		}
	}

}
