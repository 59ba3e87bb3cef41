/*
 * Starts a live stream once the device id for the player's CTEI is known. It looks up the device's
 * last recorded status, marks the player as playing in live mode and registers the status
 * listener. It opens a live or multi stream only if the device is usable or multi-stream
 * parameters were requested. The new stream id is then bound to the media-state callback, the
 * renderer and the audio device.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;

import java.util.Map;

class RealTimeStreamStarter implements DeviceIdMapper.DeviceIdListener {
    final VideoStreamPlayer owner;

    RealTimeStreamStarter(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onDeviceId(String deviceId) {
        int status = DeviceStatusEnum.CANUSE.intValue();
        Map<String, Integer> statusMap = NativeInternal.getInstance().getDeviceStatusMap();
        // A device absent from the status map keeps the usable default, so a stream is still
        // attempted for it.
        if (statusMap.containsKey(deviceId)) {
            status = statusMap.get(deviceId);
        }
        ZJLog.i(owner.TAG, "initRealTimeStream CTEI:" + owner.mCtei + ",cameraIndex:" + owner.deviceType + ",streamIndex:" + owner.channel + ",status:" + status + ",multiMedia:" + owner.mIsReGetMultiParam);
        // 0 表示直播模式
        owner.mPlayType = 0;
        owner.isPsStream = true;
        owner.mIsPlaying = true;
        // Registered even when no stream opens below; because mPlayType and mIsPlaying are set
        // first, a later usable status passes the listener's checks and requests stream info.
        NativeInternal.getInstance().addDeviceStatusListener(owner.mDeviceStatusListener);

        if (status == DeviceStatusEnum.CANUSE.intValue() || owner.mIsReGetMultiParam) {
            if (owner.mIsReGetMultiParam) {
                owner.mStreamId = ZJViewer.getInstance().getZJViewerMedia().openMultiStream(owner.mCtei, owner.mSourceType, owner.channel);
            } else {
                owner.mStreamId = ZJViewer.getInstance().getZJViewerMedia().openLiveStream(owner.mCtei, owner.mSourceType, owner.channel);
            }

            RequestImpl requestImpl = new RequestImpl(owner.mStreamId, RequestImpl.TYPE_OTHER, owner.mMediaStateCallback);
            NativeInternal.getInstance().putCallback(owner.mStreamId, requestImpl);
            owner.mGLRenderer.setStreamId(owner.mStreamId);

            AudioDevice.getInstance().addStream(owner.mStreamId);
            ZJLog.e(owner.TAG, "startRealTimeStream: mStreamId:" + owner.mStreamId);
        }
    }
}
