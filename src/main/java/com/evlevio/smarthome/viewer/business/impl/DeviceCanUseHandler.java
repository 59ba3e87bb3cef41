/*
 * Listens for device usability changes and, when the device shown by the owning player in mode 0
 * or 1 becomes unusable, reports a CLOSE play state with ERR_CLOSE to the player's play callback.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.callback.IDeviceCanUseListener;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

class DeviceCanUseHandler implements IDeviceCanUseListener {
    final VideoStreamPlayer owner;

    DeviceCanUseHandler(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onDeviceCanUse(String uuid, boolean bIsCan) {
        // 0 表示直播模式，1 表示对讲模式
        if ((owner.mPlayType == 0 || owner.mPlayType == 1) && uuid.equals(owner.mCtei)) {
            // Only a false flag acts; a true flag for the player's own device changes nothing
            // here.
            if (!bIsCan) {
                if (owner.mPlayCallback != null) {
                    ZJLog.i(owner.TAG, "onPlayError: ERR_CLOSE");
                    owner.mPlayCallback.onPlayState(VODTypeEnum.CLOSE, ErrorEnum.ERR_CLOSE.intValue());
                }
            }
        }
    }
}
