/*
 * Listener receiving one LAN search hit: uid, ip, user name, version and OSTypeEnum.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.OSTypeEnum;

public interface ILanSearchListener extends IBaseListener {

    void onLanSearchResult(String uid, String ip, String userName, String version, OSTypeEnum osType);
}
