package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

/**
 * Reports stream state to the owner's callbacks. On CREATE it also starts rendering.
 */
class MediaStreamStateListener implements IMediaStreamStateCallback {
    final VideoStreamPlayer owner;

    MediaStreamStateListener(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onError(int error) {
        // Every error is reported as CLOSE with the raw error code.
        if (owner.playCallback != null) {
            owner.playCallback.onPlayState(VODTypeEnum.CLOSE, error);
        }
    }

    @Override
    public void onSuccess(VODTypeEnum modeEnum) {
        ZJLog.i(owner.TAG, "onMediaStreamState mStreamId:" + owner.streamId + ",vodType:" + modeEnum);
        // Only CREATE sets up rendering. Other modes just pass through to playCallback.
        if (modeEnum == VODTypeEnum.CREATE) {
            if (owner.streamCreatedCallback != null) {
                owner.streamCreatedCallback.onStreamChannelCreated();
            }
            StreamDescBean mediaDescribe = ZJViewer.getInstance().getZJViewerMedia().getStreamDesc(owner.streamId);
            if (mediaDescribe != null) {
                owner.applyVideoParam(mediaDescribe.getVideoParam());
                // Guards against starting the thread twice, since Thread.start throws on a second
                // call.
                if (!owner.renderThreadActive) {
                    if (owner.renderThread == null) {
                        owner.renderThread = owner.new RenderThread();
                    }
                    owner.renderThread.start();
                    owner.renderThreadActive = true;
                }
                // Set on every CREATE so a re-created stream renders again.
                owner.renderThread.running = true;
                // Mode 4 is paused as soon as the stream exists.
                if (owner.streamMode == 4) {
                    owner.pause();
                }
            } else {// 异常情况继续
                ZJLog.e(owner.TAG, "onMediaStreamState get mediaDescribe failed, continue");
            }
        }
        // Success is reported for every mode, including when the stream description was missing.
        if (owner.playCallback != null) {
            owner.playCallback.onPlayState(modeEnum, ErrorEnum.SUCCESS.intValue());
        }
    }
}
