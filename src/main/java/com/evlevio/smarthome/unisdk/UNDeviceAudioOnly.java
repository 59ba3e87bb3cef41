/*
 * Talk-only counterpart of UNDevice. It holds one push-audio stream, created by ZJViewer for the
 * given device id, and forwards startTalk and stopTalk to it. Both calls pass an isLoggedIn() gate
 * that notifies the token listener on failure. Both are skipped silently once destroy() has
 * released the stream and set it to null.
 */
package com.evlevio.smarthome.unisdk;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.callback.UNTokenNoMatchListener;
import com.evlevio.smarthome.viewer.business.IZJPushAudioStream;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.business.ZJViewer;

public class UNDeviceAudioOnly {
    public IZJPushAudioStream audioStream;
    public UNTokenNoMatchListener unTokenNoMatchListener = null;

    public UNDeviceAudioOnly(Context context, String deviceId) {
        this.audioStream = ZJViewer.getInstance().newPushAudioStreamInstance(context, deviceId);
    }

    /**
     * Logged in means UNSDKApi holds a non-empty last successful phone number; each failed check
     * calls the listener if one is set.
     */
    public final boolean isLoggedIn() {
        if (!TextUtils.isEmpty(UNSDKApi.getInstance().getLastSuccessPhoneNumber())) {
            return true;
        }
        UNTokenNoMatchListener listener = this.unTokenNoMatchListener;
        if (listener == null) {
            return false;
        }
        listener.onTokenNoMatch();
        return false;
    }

    /**
     * A second call finds the field null and does nothing.
     */
    public void destroy() {
        IZJPushAudioStream stream = this.audioStream;
        if (stream != null) {
            stream.destroy();
        }
        this.audioStream = null;
    }

    public void setUNDeviceAudioOnlyUnTokenNoMatchListener(UNTokenNoMatchListener listener) {
        this.unTokenNoMatchListener = listener;
    }

    public void startTalk(ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback, ZJMediaRenderView.PlayCallback playCallback) {
        if (isLoggedIn()) {
            IZJPushAudioStream stream = this.audioStream;
            if (stream != null) {
                stream.startTalk(talkVolumeCallback, playCallback);
            }
        }
    }

    public void stopTalk() {
        if (isLoggedIn()) {
            IZJPushAudioStream stream = this.audioStream;
            if (stream != null) {
                stream.stopTalk();
            }
        }
    }
}
