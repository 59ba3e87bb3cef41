/*
 * Receives stream state results and forwards them to the owning player's play callback: an error
 * reports CLOSE with the error code, and a success reports the given mode with SUCCESS. A CREATE
 * also notifies the channel-created callback and reads the stream description to apply the video
 * parameters. It then starts or resumes the render loop and, in mode 4, opens audio at once.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

class MediaStreamStateListener implements IMediaStreamStateCallback {
    final VideoStreamPlayer owner;

    MediaStreamStateListener(VideoStreamPlayer player) {
        this.owner = player;
    }

    @Override
    public void onError(int error) {
        if (owner.mPlayCallback != null) {
            owner.mPlayCallback.onPlayState(VODTypeEnum.CLOSE, error);
        }
    }

    @Override
    public void onSuccess(VODTypeEnum modeEnum) {
        ZJLog.i(owner.TAG, "onMediaStreamState mStreamId:" + owner.mStreamId + ",vodType:" + modeEnum);
        // Only CREATE sets up rendering; other success modes are just forwarded.
        if (modeEnum == VODTypeEnum.CREATE) {
            if (owner.mStreamChannelCreatedCallback != null) {
                owner.mStreamChannelCreatedCallback.onStreamChannelCreated();
            }
            StreamDescBean mediaDescribe = ZJViewer.getInstance().getZJViewerMedia().getStreamDesc(owner.mStreamId);
            if (mediaDescribe != null) {
                owner.applyVideoParam(mediaDescribe.getVideoParam());
                // isRendering keeps the same thread from being started twice, which Thread.start
                // rejects; on later CREATE events only the running flag is set again.
                if (!owner.isRendering) {
                    if (owner.mRenderThread == null) {
                        owner.mRenderThread = owner.new RenderLoopThread();
                    }
                    owner.mRenderThread.start();
                    owner.isRendering = true;
                }
                owner.mRenderThread.running = true;
                // Mode 4 (local file) opens the audio device as soon as the stream exists.
                if (owner.mPlayType == 4) {
                    owner.activateVoice();
                }
            } else {// 异常情况继续
                // A missing description skips the rendering setup, but success is still reported
                // below.
                ZJLog.e(owner.TAG, "onMediaStreamState get mediaDescribe failed, continue");
            }
        }
        if (owner.mPlayCallback != null) {
            owner.mPlayCallback.onPlayState(modeEnum, ErrorEnum.SUCCESS.intValue());
        }
    }
}
