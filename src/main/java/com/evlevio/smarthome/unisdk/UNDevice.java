/*
 * Render view that starts, switches and stops several kinds of playback on top of
 * ZJMediaRenderView: real-time, recorded, cloud PS, downloaded PS, local MP4 and multi-stream.
 * Several entry points first pass an isLoggedIn() check and wrap the caller's callbacks in small
 * adapter objects built with this view, which reach back into it through the public static
 * accessors. streamMode records which kind of file stream is active, so seeking can pick the right
 * base method. The multi-stream fields keep the caller's callbacks between startMultiStream() and
 * the later playback or error reset.
 */
package com.evlevio.smarthome.unisdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evlevio.smarthome.unisdk.callback.UNMyPlayCallback;
import com.evlevio.smarthome.unisdk.callback.UNPlayCallback;
import com.evlevio.smarthome.unisdk.callback.UNTokenNoMatchListener;
import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.request.MediaInfoRequester;
import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.unisdk.utils.encrypt.UNAES;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

import java.io.File;
import java.util.Arrays;

public class UNDevice extends ZJMediaRenderView {
    /**
     * Created in both constructors and passed to initMultiStream in place of the caller's
     * callback, which is kept separately in firstFrameShowCallback.
     */
    public ZJMediaRenderView.FirstVideoFrameShowCallback firstFrameAdapter;
    public ZJMediaRenderView.FirstVideoFrameShowCallback firstFrameShowCallback;
    public String localRecordPath;
    public ZJMediaRenderView.StreamChannelCreatedCallback m_StreamChannelCallback;
    public UNPlayCallback m_unPlayCallback;
    public UNMyPlayCallback multiPlayCallback;
    /**
     * Attempt counter for multi-stream playback. startMultiStream compares it with
     * maxMultiStreamCount, handlePlayError resets it to 0, and helpers change it through
     * incrementMultiStreamCount and setMultiStreamCount.
     */
    public int multiStreamCount;
    public int multiStreamIndex;
    /**
     * While false, startMultiStream requests media info first; handlePlayError sets it back to
     * false.
     */
    public boolean multiStreamStarted;
    public String multiStreamUrl;
    public UNMyPlayCallback pendingPlayCallback;
    /**
     * Set by startRealTimeStreamWithStreamIndex and reused by switchStreamWithStreamIndex, which
     * refuses to run while it is null; stopStream() does not clear it.
     */
    public ZJMediaRenderView.PlayCallback playCallback;
    public boolean playStarted;
    public IReGetMultiParamListener reGetParamListener;
    public UNTokenNoMatchListener tokenNoMatchListener;
    public ZJMediaRenderView.TalkVolumeCallback volumeCallback;

    public MediaInfoRequester mediaInfoRequester = new MediaInfoRequester();
    public boolean isTalking = false;
    /**
     * Is 0 after stopStream(), 1 while a cloud or downloaded PS stream is set up, and 2 for a
     * local MP4 file; only seekLocalFileStream() reads it.
     */
    public int streamMode = 0;
    /**
     * A repeat startMultiStream call fails only when the count is strictly greater than this
     * value: with the default of 3, a count of 3 still plays and a count of 4 reports
     * PlayMultiError.
     */
    public int maxMultiStreamCount = 3;

    /**
     * Both constructors set the same starting state and bind the two adapters to this view, so a
     * new default must be added to each.
     */
    public UNDevice(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.playStarted = false;
        this.tokenNoMatchListener = null;
        this.multiStreamStarted = false;
        this.multiStreamCount = 0;
        this.m_StreamChannelCallback = null;
        this.firstFrameShowCallback = null;
        this.multiPlayCallback = null;
        this.m_unPlayCallback = null;
        this.volumeCallback = null;
        this.firstFrameAdapter = new FirstFrameRefresher(this);
        this.reGetParamListener = new ReGetParamListener(this);
    }

    public UNDevice(Context context) {
        super(context);
        this.playStarted = false;
        this.tokenNoMatchListener = null;
        this.multiStreamStarted = false;
        this.multiStreamCount = 0;
        this.m_StreamChannelCallback = null;
        this.firstFrameShowCallback = null;
        this.multiPlayCallback = null;
        this.m_unPlayCallback = null;
        this.volumeCallback = null;
        this.firstFrameAdapter = new FirstFrameRefresher(this);
        this.reGetParamListener = new ReGetParamListener(this);
    }

    // Accessors used by the stream callback helpers
    public static ZJMediaRenderView.PlayCallback setPlayCallback(UNDevice device, ZJMediaRenderView.PlayCallback playCallback) {
        device.playCallback = playCallback;
        return playCallback;
    }

    public static MediaInfoRequester getMediaInfoRequester(UNDevice device) {
        return device.mediaInfoRequester;
    }

    public static int getMultiStreamCount(UNDevice device) {
        return device.multiStreamCount;
    }

    /**
     * Post-increment: returns the count from before the increase, so a count of 2 returns 2 and
     * leaves 3.
     */
    public static int incrementMultiStreamCount(UNDevice device) {
        return device.multiStreamCount++;
    }

    public static ZJMediaRenderView.FirstVideoFrameShowCallback getFirstFrameShowCallback(UNDevice device) {
        return device.firstFrameShowCallback;
    }

    public static String getMultiStreamUrl(UNDevice device) {
        return device.multiStreamUrl;
    }

    public static void playMultiStream(UNDevice device) {
        device.startMultiStreamPlayback();
    }

    public static int getMaxMultiStreamCount(UNDevice device) {
        return device.maxMultiStreamCount;
    }

    @Override
    public void activateVoice() {
        super.activateVoice();
    }

    @Override
    public Bitmap captureVideoImage() {
        return super.captureVideoImage();
    }

    @Override
    public void destroy() {
        // A failing stopStream() is only printed, so super.destroy() still runs.
        try {
            stopStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    public boolean isTalking() {
        return this.isTalking;
    }

    @Override
    public void orientationChanged(int format) {
        super.orientationChanged(format);
    }

    @Override
    public void pauseRecordStream() {
        super.pauseRecordStream();
    }

    @Override
    public void resumeRecordStream() {
        super.resumeRecordStream();
    }

    @Override
    public void seekCloudStreamPs(int duration) {
        super.seekCloudStreamPs(duration);
    }

    /**
     * Mode 2 uses the base file seek and returns its answer. Every other mode, including 0 with
     * nothing playing, goes to the cloud PS seek and reports true without checking the outcome.
     */
    @Override
    public boolean seekLocalFileStream(int duration) {
        if (this.streamMode == 2) {
            return super.seekLocalFileStream(duration);
        }
        super.seekCloudStreamPs(duration);
        return true;
    }

    public void seekRecordStreamToTime(String deviceId, String time, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, UNPlayCallback unPlayCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        if (isLoggedIn()) {
            // Cleared before restarting. The catch block reports CLOSE with API_PARAM_ERR through
            // the relay only while this is still false, so a failure after playback began is just
            // printed.
            this.playStarted = false;
            PlayCallbackRelay playCallbackRelay = new PlayCallbackRelay(this, unPlayCallback);
            MuteFrameNotifier muteFrameNotifier = new MuteFrameNotifier(this, firstVideoFrameShowCallback);
            try {
                stopStream();
                super.initRecordStream(deviceId, time, streamChannelCreatedCallback, muteFrameNotifier, playCallbackRelay, timeStampChangedCallback);
            } catch (Exception e) {
                if (!this.playStarted) {
                    playCallbackRelay.onPlayState(VODTypeEnum.CLOSE, ErrorEnum.API_PARAM_ERR.intValue());
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setStreamSpeed(float speed) {
        super.setStreamSpeed(speed);
    }

    public void setUNDeviceUnTokenNoMatchListener(UNTokenNoMatchListener listener) {
        this.tokenNoMatchListener = listener;
    }

    @Override
    public void setVideoRenderType(ZJMediaRenderView.VideoRenderType videoRenderType) {
        super.setVideoRenderType(videoRenderType);
    }

    /**
     * Sets streamMode to 1 and, unlike the record and real-time starters, runs without an
     * isLoggedIn() check. A decryptable privateKey selects the keyed init. An empty key, fewer
     * than three fields, or an empty key or IV part falls back to the unkeyed init.
     */
    public void startCloudStreamPs(String deviceId, String streamId, String url, String streamParam, String privateKey, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, UNPlayCallback unPlayCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        MuteFrameHandler muteFrameHandler = new MuteFrameHandler(this, firstVideoFrameShowCallback);
        UNMyPlayCallback myPlayCallback = new UNMyPlayCallback();
        myPlayCallback.setUnPlayCallback(unPlayCallback);
        this.streamMode = 1;
        if (!TextUtils.isEmpty(privateKey)) {
            String appSecret = UNSDKApi.getInstance().getUN_APP_SECRET();
            // The app secret serves as the key and its characters 16 to 31 as the IV, so it must
            // be at least 32 characters long or substring() throws.
            String decrypted = UNAES.decrypt(privateKey, appSecret, appSecret.substring(16, 32), UNAES.AES5PADDING);
            // Decrypted form is "<prefix>:<key>:<iv>"
            String[] parts = decrypted.split(":");
            if (parts != null && parts.length >= 3) {
                // With "p:K:V" this takes K and V; any fields past the third are ignored.
                String decKey = parts[1];
                String decIV = parts[2];
                if (!TextUtils.isEmpty(decKey) && !TextUtils.isEmpty(decIV)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("startCloudStreamPs");
                    sb.append("\n url :  ");
                    sb.append(url);
                    UNLogUtils.d(sb.toString());
                    super.initCloudStreamPs(deviceId, streamId, url, streamParam, decKey, decIV, streamChannelCreatedCallback, muteFrameHandler, myPlayCallback, timeStampChangedCallback);
                    return;
                }
            }
        }
        super.initCloudStreamPs(deviceId, streamId, url, streamParam, streamChannelCreatedCallback, muteFrameHandler, myPlayCallback, timeStampChangedCallback);
    }

    /**
     * An empty path returns without calling any callback. The extension test ignores case.
     * "clip.PS" takes the PS branch with mode 1 and the same optional key handling as
     * startCloudStreamPs. "clip.MP4" opens as a local file with mode 2. Anything else reports
     * API_PARAM_ERR through onPlayError.
     */
    public void startLocalFileStream(String path, String privateKey, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, UNPlayCallback unPlayCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        if (!TextUtils.isEmpty(path)) {
            MuteFrameCallback muteFrameCallback = new MuteFrameCallback(this, firstVideoFrameShowCallback);
            UNMyPlayCallback myPlayCallback = new UNMyPlayCallback();
            myPlayCallback.setUnPlayCallback(unPlayCallback);
            if (path.toLowerCase().endsWith("ps")) {
                this.streamMode = 1;
                if (!TextUtils.isEmpty(privateKey)) {
                    String appSecret = UNSDKApi.getInstance().getUN_APP_SECRET();
                    String decrypted = UNAES.decrypt(privateKey, appSecret, appSecret.substring(16, 32), UNAES.AES5PADDING);
                    String[] parts = decrypted.split(":");
                    if (parts != null && parts.length >= 3) {
                        String decKey = parts[1];
                        String decIV = parts[2];
                        if (!TextUtils.isEmpty(decKey) && !TextUtils.isEmpty(decIV)) {
                            super.initDownCloudStreamPs(path, decKey, decIV, streamChannelCreatedCallback, muteFrameCallback, myPlayCallback, timeStampChangedCallback);
                            return;
                        }
                    }
                }
                super.initDownCloudStreamPs(path, streamChannelCreatedCallback, muteFrameCallback, myPlayCallback, timeStampChangedCallback);
            } else if (path.toLowerCase().endsWith("mp4")) {
                this.streamMode = 2;
                super.initLocalFileStream(path, streamChannelCreatedCallback, muteFrameCallback, myPlayCallback, timeStampChangedCallback);
            } else {
                unPlayCallback.onPlayError(ErrorEnum.API_PARAM_ERR.intValue());
            }
        }
    }

    /**
     * Remembered so that stopLocalRecord() can check the file when the base call reports failure.
     */
    @Override
    public boolean startLocalRecord(String path) {
        this.localRecordPath = path;
        return super.startLocalRecord(path);
    }

    /**
     * Every argument is stored in fields because playback can also begin outside this call,
     * through startMultiStreamPlayback() or the static playMultiStream(). A new call overwrites
     * the callbacks of an earlier one.
     */
    public void startMultiStream(String url, int streamIndex, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, UNPlayCallback unPlayCallback, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        this.firstFrameShowCallback = firstVideoFrameShowCallback;
        this.m_unPlayCallback = unPlayCallback;
        this.multiPlayCallback = new UNMyPlayCallback();
        this.multiPlayCallback.setUnPlayCallback(this.m_unPlayCallback);
        this.m_StreamChannelCallback = streamChannelCreatedCallback;
        this.volumeCallback = talkVolumeCallback;
        this.multiStreamUrl = url;
        this.multiStreamIndex = streamIndex;
        // Once started, repeat calls skip the media-info request and play directly, unless the
        // count exceeds maxMultiStreamCount.
        if (this.multiStreamStarted) {
            if (this.multiStreamCount > this.maxMultiStreamCount) {
                // For example, a count of 4 against the default maximum of 3 lands here, and
                // handlePlayError() clears all multi-stream state.
                handlePlayError(UnApiResultEnum.PlayMultiError.Value());
            } else {
                startMultiStreamPlayback();
            }
        } else {
            this.mediaInfoRequester.requestMediaInfo(new MultStreamParamListener(this), this.multiStreamUrl);
        }
    }

    @Override
    public void startMute(ZJMediaRenderView.MuteCallback muteCallback) {
        // A failure is reported as onMuteStatus(false), so the caller is not left without an
        // answer.
        try {
            super.startMute(muteCallback);
        } catch (Exception e) {
            e.printStackTrace();
            muteCallback.onMuteStatus(false);
        }
    }

    /**
     * Returns false when not logged in, after isLoggedIn() has notified any token listener. The
     * wrapped play callback is kept in playCallback so that a later switchStreamWithStreamIndex
     * can reuse it.
     */
    public boolean startRealTimeStreamWithStreamIndex(String deviceId, int channel, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, UNPlayCallback unPlayCallback, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        if (!isLoggedIn()) {
            return false;
        }
        FrameShowCallback frameShowCallback = new FrameShowCallback(this, firstVideoFrameShowCallback);
        this.playCallback = new PlayStateCallback(this, unPlayCallback);
        super.initRealTimeStream(deviceId, channel, streamChannelCreatedCallback, frameShowCallback, this.playCallback, talkVolumeCallback);
        return true;
    }

    /**
     * When not logged in, does nothing apart from the token listener notice. Unlike
     * seekRecordStreamToTime, it does not stop the current stream first.
     */
    public void startRecordStream(String deviceId, String time, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, UNPlayCallback unPlayCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        if (isLoggedIn()) {
            MuteFrameShowCallback muteFrameShowCallback = new MuteFrameShowCallback(this, firstVideoFrameShowCallback);
            UNMyPlayCallback myPlayCallback = new UNMyPlayCallback();
            myPlayCallback.setUnPlayCallback(unPlayCallback);
            super.initRecordStream(deviceId, time, streamChannelCreatedCallback, muteFrameShowCallback, myPlayCallback, timeStampChangedCallback);
        }
    }

    @Override
    public void startTalk() {
        try {
            if (isLoggedIn()) {
                super.startTalk();
                // Set only after super.startTalk() returns normally; an exception leaves isTalking
                // unchanged and is only printed, and stopTalk() follows the same rule.
                this.isTalking = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopLocalRecord() {
        System.currentTimeMillis();
        boolean stopLocalRecord = false;
        try {
            stopLocalRecord = super.stopLocalRecord();
        } catch (Exception e) {
            e.printStackTrace();
            UNLogUtils.d("unisdk", "e  : " + Arrays.toString(e.getStackTrace()));
        }
        // A recording still counts as saved when its file exists with a positive duration
        if (!stopLocalRecord && !TextUtils.isEmpty(this.localRecordPath) && new File(this.localRecordPath).exists()
                && UNSDKApi.getInstance().getLocalFileInfo(this.localRecordPath).getDuration() > 0) {
            stopLocalRecord = true;
        }
        // Cleared in every case, so the file fallback above applies only to the recording begun by
        // the last startLocalRecord().
        this.localRecordPath = null;
        return stopLocalRecord;
    }

    @Override
    public void stopMute() {
        try {
            super.stopMute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopStream() {
        // Because localRecordPath is cleared here, a stopLocalRecord() after stopStream() can no
        // longer succeed through the file check.
        this.localRecordPath = null;
        if (this.pendingPlayCallback != null) {
            this.pendingPlayCallback = null;
        }
        this.streamMode = 0;
        super.stopStream();
    }

    @Override
    public void stopTalk() {
        try {
            if (isLoggedIn()) {
                super.stopTalk();
                this.isTalking = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchStreamWithStreamIndex(int streamType, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        // Needs a prior startRealTimeStreamWithStreamIndex(), since that call sets playCallback;
        // without it, this logs an error and returns.
        if (this.playCallback == null) {
            UNLogUtils.e("请先调用initRealTimeStreamWithStreamIndex");
            return;
        }
        super.switchStream(streamType, streamChannelCreatedCallback, new FrameShowRelay(this, firstVideoFrameShowCallback), this.playCallback, talkVolumeCallback);
    }

    /**
     * Each of these setters returns the value it assigns.
     */
    public static boolean setPlayStarted(UNDevice device, boolean playStarted) {
        device.playStarted = playStarted;
        return playStarted;
    }

    public static boolean setMultiStreamStarted(UNDevice device, boolean started) {
        device.multiStreamStarted = started;
        return started;
    }

    public static int setMultiStreamCount(UNDevice device, int count) {
        device.multiStreamCount = count;
        return count;
    }

    public static void failMultiStream(UNDevice device, int errorCode) {
        device.handlePlayError(errorCode);
    }

    /**
     * Treats a non-empty last successful phone number from UNSDKApi as logged in. Otherwise it
     * calls the token listener, if one is set, on each check and returns false, so every gated
     * method that fails the check also notifies the listener.
     */
    public final boolean isLoggedIn() {
        if (!TextUtils.isEmpty(UNSDKApi.getInstance().getLastSuccessPhoneNumber())) {
            return true;
        }
        UNTokenNoMatchListener listener = this.tokenNoMatchListener;
        if (listener == null) {
            return false;
        }
        listener.onTokenNoMatch();
        return false;
    }

    public final void startMultiStreamPlayback() {
        // Runs only with a non-empty URL and all six listeners and callbacks present. After
        // handlePlayError() nulls the URL and callbacks, a late call does nothing.
        if (!TextUtils.isEmpty(this.multiStreamUrl)) {
            IReGetMultiParamListener listener = this.reGetParamListener;
            if (listener != null && this.m_StreamChannelCallback != null && this.firstFrameShowCallback != null && this.multiPlayCallback != null && this.volumeCallback != null && this.firstFrameAdapter != null) {
                initMultiStream(this.multiStreamUrl, this.multiStreamIndex, listener, this.m_StreamChannelCallback, this.firstFrameAdapter, this.multiPlayCallback, this.volumeCallback);
            }
        }
    }

    public static void activateSuperVoice(UNDevice device) {
        device.superActivateVoice();
    }

    /**
     * The count is zeroed and the stream stopped first. The caller's callback is read into a local
     * before the fields are cleared, so it still receives the error code. Resetting
     * multiStreamStarted makes the next startMultiStream() request media info again.
     */
    public final void handlePlayError(int errorCode) {
        this.multiStreamCount = 0;
        stopStream();
        this.firstFrameShowCallback = null;
        this.m_StreamChannelCallback = null;
        this.volumeCallback = null;
        this.multiStreamUrl = null;
        UNPlayCallback unPlayCallback = this.m_unPlayCallback;
        if (unPlayCallback != null) {
            unPlayCallback.onPlayError(errorCode);
        }
        this.multiStreamStarted = false;
        this.m_unPlayCallback = null;
        this.multiPlayCallback = null;
    }

    /**
     * Reaches the base activateVoice() for the static activateSuperVoice(), which can be called
     * with any UNDevice instance.
     */
    private void superActivateVoice() {
        super.activateVoice();
    }
}
