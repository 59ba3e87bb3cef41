/*
 * Reacts to status changes for the owning player's device while it is playing in live mode (0). A
 * usable status restarts the stream by stopping any stream that already exists and then requesting
 * stream info again. An offline status reports CLOSE with DEVICEOFFLINE to the play callback.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

class DeviceStatusHandler implements IDeviceStatusListener {
    final VideoStreamPlayer owner;

    DeviceStatusHandler(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onDeviceStatusChange(String uuid, String deviceId, DeviceStatusEnum status) {
        // The incoming device id is converted to a CTEI and compared with the player's CTEI, so
        // events for any other device are ignored.
        if (!DeviceIdMapper.getInstance().deviceIdToCtei(deviceId).equals(owner.mCtei)) {
            return;
        }
        // 0 表示直播模式
        if (owner.mPlayType == 0 && owner.mIsPlaying) {
            ZJLog.i(owner.TAG, "onDeviceStateChange CTEI:" + owner.mCtei + ",deviceStatus:" + status);
            if (status == DeviceStatusEnum.CANUSE) {
                // A stream that already exists is stopped first. Stream info is requested in
                // either case.
                if (owner.mStreamId > 0) {// 如果已经创建成功后
                    owner.stopStream();
                }
                owner.requestStreamInfo();
            } else if (status == DeviceStatusEnum.OFFLINE && owner.mPlayCallback != null) {// 设备掉线
                owner.mPlayCallback.onPlayState(VODTypeEnum.CLOSE, ErrorEnum.DEVICEOFFLINE.intValue());
            }
        }
    }
}
