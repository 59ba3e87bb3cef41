package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;

import java.util.Map;

/**
 * Runs once the device id is resolved: opens the live or multi stream and wires it to the
 * renderer, callbacks and audio.
 */
class RealTimeStreamStarter implements DeviceIdMapper.DeviceIdListener {
    final VideoStreamPlayer owner;

    RealTimeStreamStarter(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onDeviceId(String deviceId) {
        // Devices missing from the status map are treated as usable.
        int status = DeviceStatusEnum.CANUSE.intValue();
        Map<String, Integer> statusMap = NativeInternal.getInstance().getDeviceStatusMap();
        if (statusMap.containsKey(deviceId)) {
            status = statusMap.get(deviceId);
        }
        ZJLog.i(owner.TAG, "initRealTimeStream CTEI:" + owner.cteiId + ",cameraIndex:" + owner.mediaType + ",streamIndex:" + owner.streamIndex + ",status:" + status + ",multiMedia:" + owner.multiParam);
        // 0 表示直播模式
        owner.streamMode = 0;
        owner.isPsStream = true;
        owner.streaming = true;
        // Added even when no stream is opened, so a later CANUSE can still start one.
        NativeInternal.getInstance().addDeviceStatusListener(owner.deviceStatusListener);

        // Multi-param streams open whatever the device status.
        if (status == DeviceStatusEnum.CANUSE.intValue() || owner.multiParam) {
            if (owner.multiParam) {
                owner.streamId = ZJViewer.getInstance().getZJViewerMedia().openMultiStream(owner.cteiId, owner.sourceType, owner.streamIndex);
            } else {
                owner.streamId = ZJViewer.getInstance().getZJViewerMedia().openLiveStream(owner.cteiId, owner.sourceType, owner.streamIndex);
            }

            // The callback, renderer and audio are all keyed on the same streamId.
            RequestImpl requestImpl = new RequestImpl(owner.streamId, RequestImpl.TYPE_OTHER, owner.mediaStateCallback);
            NativeInternal.getInstance().putCallback(owner.streamId, requestImpl);
            owner.renderer.setStreamId(owner.streamId);

            AudioDevice.getInstance().addStream(owner.streamId);
            ZJLog.e(owner.TAG, "startRealTimeStream: mStreamId:" + owner.streamId);
        }
    }
}
