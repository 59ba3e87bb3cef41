/*
 * Forwards the states of a pushed audio stream to the stream's current play callback. An error is
 * reported as CLOSE with its code, and a success as the given state with the SUCCESS code. When
 * the play callback is null, the event is dropped.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

class StreamStateListener implements IMediaStreamStateCallback {
    final PushAudioStream owner;

    StreamStateListener(PushAudioStream pushAudioStream) {
        this.owner = pushAudioStream;
    }

    @Override
    public void onError(int errorCode) {
        if (this.owner.mPlayCallback != null) {
            this.owner.mPlayCallback.onPlayState(VODTypeEnum.CLOSE, errorCode);
        }
    }

    @Override
    public void onSuccess(VODTypeEnum stateUIEnum) {
        if (this.owner.mPlayCallback != null) {
            this.owner.mPlayCallback.onPlayState(stateUIEnum, ErrorEnum.SUCCESS.intValue());
        }
    }
}
