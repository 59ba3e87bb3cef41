/*
 * Told which UserCfgItemEnum item of which user's configuration was updated, by user id.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.UserCfgItemEnum;

public interface IUserCfgUpdateListener extends IBaseListener {
    void onUserCfgUpdate(String userId, UserCfgItemEnum item);
}
