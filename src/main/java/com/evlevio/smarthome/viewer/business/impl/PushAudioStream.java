/*
 * Pushes microphone audio to a device addressed by a stream name. The constructor starts resolving
 * that name to a device id through DeviceIdMapper, and DeviceIdStoreCallback caches the result in
 * mDeviceId. startTalk uses the cached id when it has one; otherwise it resolves again and
 * continues from StartTalkDeviceIdCallback. Both paths end in startTalkWithDevice, which opens the
 * shared AudioDevice, starts pushing and registers a stream-state request under the returned
 * stream id.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.business.IZJPushAudioStream;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;

public class PushAudioStream implements IZJPushAudioStream {
    String mDeviceId;
    ZJMediaRenderView.PlayCallback mPlayCallback;
    IMediaStreamStateCallback mStreamStateCallback = new StreamStateListener(this);
    private Context mContext;
    private String mStreamName;

    public PushAudioStream(Context context, String streamName) {
        this.mContext = context;
        this.mStreamName = streamName;
        ZJLog.i("IZJPushAudioStream", "init push audio stream:" + streamName);
        DeviceIdMapper.getInstance().addDeviceByCtei(streamName, new DeviceIdStoreCallback(this));
    }

    @Override
    public void destroy() {
        AudioDevice.getInstance().stopPushing();
        AudioDevice.getInstance().releaseAudio();
        AudioDevice.getInstance().destroyAudio();
    }

    @Override
    public void startTalk(ZJMediaRenderView.TalkVolumeCallback pushCallback, ZJMediaRenderView.PlayCallback playCallback) {
        // The play callback is stored before any push starts, so StreamStateListener can report
        // the states of the new stream.
        this.mPlayCallback = playCallback;
        if (!TextUtils.isEmpty(this.mDeviceId)) {
            startTalkWithDevice(this.mDeviceId, pushCallback);
        } else {
            DeviceIdMapper.getInstance().addDeviceByCtei(this.mStreamName, new StartTalkDeviceIdCallback(this, pushCallback));
        }
    }

    @Override
    public void stopTalk() {
        AudioDevice.getInstance().stopPushing();
    }

    final void startTalkWithDevice(String deviceId, ZJMediaRenderView.TalkVolumeCallback pushCallback) {
        AudioDevice.getInstance().open(this.mContext, deviceId, -1);
        int streamId = AudioDevice.getInstance().startPushing();
        AudioDevice.getInstance().setVolumeCallback(deviceId, pushCallback);
        RequestImpl requestImpl = new RequestImpl(streamId, RequestImpl.TYPE_STREAM, this.mStreamStateCallback);
        // Registering the request under the pushed stream's id routes that stream's states to
        // mStreamStateCallback and on to mPlayCallback.
        NativeInternal.getInstance().putCallback(streamId, requestImpl);
    }
}
