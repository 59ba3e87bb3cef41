/*
 * Plays one media stream into a GL render view and handles audio, recording and touch zoom on it.
 * The constructor wires a GLRenderer to the view and listens for connectivity changes. One of the
 * init or play methods then opens a stream through the ZJViewer media layer and keeps its id in
 * mStreamId. It hands that id to the renderer and AudioDevice and registers a RequestImpl under
 * it, so native state reaches mMediaStateCallback. Live play instead resolves a device id first
 * and opens the stream from RealTimeStreamStarter. mPlayType gates which controls apply, and
 * destroy undoes the registrations.
 */
package com.evlevio.smarthome.viewer.business.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;
import com.evlevio.smarthome.viewer.bean.config.VideoParamBean;
import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.business.ZJViewer;
import com.evlevio.smarthome.viewer.callback.IDeviceCanUseListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;
import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;

/**
 * Plays one stream (live, record, cloud, cloud ps or local file) into a GL render view.
 */
public final class VideoStreamPlayer implements ViewerPlayer {
    /**
     * Id of the open stream. Pausing, resuming, and starting or stopping a local recording treat 0
     * or below as no usable stream.
     */
    int mStreamId;
    /**
     * CTEI of the current stream. initLocalFileStream and initDownCloudStreamPs leave it unchanged
     * from any earlier stream.
     */
    String mCtei;
    /**
     * Channel for live play; switchStream replaces it with its streamType.
     */
    int channel;
    boolean mIsPlaying;
    boolean isPsStream;
    ZJMediaRenderView.StreamChannelCreatedCallback mStreamChannelCreatedCallback;
    ZJMediaRenderView.PlayCallback mPlayCallback;
    private IReGetMultiParamListener mIReGetMultiParamListener;
    /**
     * Position of the first finger at ACTION_DOWN. A one-finger move pans by the distance from
     * here: a finger down at (100, 50) that moves to (130, 40) gives an offset of (30, -10).
     */
    float mTouchStartX;
    float mTouchStartY;
    final String TAG = VideoStreamPlayer.class.getSimpleName();
    int mSourceType = 1;
    // 0 realtime, 1 record, 2 cloud, 3 cloud ps, 4 local file
    int mPlayType = 0;
    int deviceType = 0;
    /**
     * Set by playLive. The re-get listener is added only when this is true, so destroy removes it
     * only then.
     */
    boolean mIsReGetMultiParam = false;
    /**
     * Aspect type that orientationChanged last passed to the renderer.
     */
    int renderType = 1;
    /**
     * Gate for pinch zoom and one-finger pan in onTouch. Each init method sets it, true only in
     * initCloudStreamPs; playLive leaves it alone and enableScale overrides it.
     */
    boolean scaleEnabled = false;
    /**
     * Passed to the renderer with every video parameter set in applyVideoParam.
     */
    private boolean mIsRatioFullScreen = true;
    /**
     * Not a scale but the pinch distance at ACTION_POINTER_DOWN. Later moves zoom by the current
     * distance divided by this value.
     */
    private float scaleFactor = 1.0f;
    /**
     * True while a live recording started by startLocalRecord is running; it blocks a second
     * start.
     */
    private boolean isRecord = false;
    /**
     * Touch phase: 0 after ACTION_DOWN, 2 after a second finger lands, and 1 while several fingers
     * move.
     */
    int mState = 0;
    /**
     * These listeners hold this player, so native state, device status, gesture, connectivity and
     * device availability events can act on its fields.
     */
    IMediaStreamStateCallback mMediaStateCallback = new MediaStreamStateListener(this);
    IDeviceStatusListener mDeviceStatusListener = new DeviceStatusHandler(this);
    GestureDetector.OnGestureListener gestureListener = new GestureHandler(this);
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);
    IDeviceCanUseListener mDeviceCanUseListener = new DeviceCanUseHandler(this);
    Context mContext;
    ZJMediaRenderView mZJMediaRenderView;
    GLRenderer mGLRenderer;
    private GestureDetector mGestureDetector;
    /**
     * Created in the constructor; destroy stops it, joins it and clears the reference.
     */
    RenderLoopThread mRenderThread = null;
    boolean isRendering = false;

    public VideoStreamPlayer(Context context, ZJMediaRenderView videoRenderView) {
        this.mContext = context;
        this.mZJMediaRenderView = videoRenderView;
        this.mGLRenderer = new GLRenderer(context);
        // GLSurfaceView needs the client version and config chooser set before setRenderer. The
        // config asks for 8-bit RGBA, a 16-bit depth buffer and no stencil.
        this.mZJMediaRenderView.setEGLContextClientVersion(2);
        this.mZJMediaRenderView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.mZJMediaRenderView.setRenderer(this.mGLRenderer);
        // On-demand rendering, so a frame is drawn only when requestRender() is called.
        this.mZJMediaRenderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.mGestureDetector = new GestureDetector(context, this.gestureListener);
        this.mRenderThread = new RenderLoopThread();
        // Registered on the application context, which destroy also uses to unregister.
        context.getApplicationContext().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void destroy() {
        // One try covers every step, so an exception in any step skips the steps after it and is
        // only printed.
        try {
            this.mContext.getApplicationContext().unregisterReceiver(this.connectivityReceiver);
            NativeInternal.getInstance().removeDeviceStatusListener(this.mDeviceStatusListener);
            NativeInternal.getInstance().removeCallback(this.mStreamId);
            NativeInternal.getInstance().removeDeviceCanUseListener(this.mDeviceCanUseListener);
            if (this.mIsReGetMultiParam) {
                NativeInternal.getInstance().removeReGetMultiParamListener(this.mIReGetMultiParamListener);
            }
            if (this.mRenderThread != null) {
                // Clearing both flags ends the render loop, and join waits for that thread to exit
                // before the reference is dropped.
                this.mRenderThread.running = false;
                this.mRenderThread.renderRequested = false;
                this.mRenderThread.interrupt();
                this.mRenderThread.join();
                this.mRenderThread = null;
                this.isRendering = false;
            }
            AudioDevice.getInstance().destroyAudio();
            this.mGLRenderer.release();
            // setStreamSpeed changes the global stream speed, which takes no stream id, so it is
            // reset to 1.0 for whatever plays next.
            setStreamSpeed(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean stopTalk() {
        ZJLog.i(this.TAG, "stopTalk");
        return AudioDevice.getInstance().stopPushing();
    }

    // Resolves the device id for the CTEI, then opens the stream
    final void requestStreamInfo() {
        DeviceIdMapper.getInstance().addDeviceByCtei(this.mCtei, new RealTimeStreamStarter(this));
    }

    @Override
    public boolean startMute() {
        ZJLog.i(this.TAG, "startMute");
        return AudioDevice.getInstance().pauseAudioPlay();
    }

    /**
     * Asks the view for a frame repeatedly while renderRequested is set, until running is cleared.
     * An exception from one request is printed and the loop goes on.
     */
    class RenderLoopThread extends Thread {
        boolean running = true;
        boolean renderRequested = false;

        RenderLoopThread() {
        }

        @Override
        public void run() {
            while (this.running) {
                if (this.renderRequested) {
                    try {
                        VideoStreamPlayer.this.mZJMediaRenderView.requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void pauseRecordStream() {
        // Live streams (type 0) are refused. Every other play type, local files included, may
        // pause.
        if (this.mPlayType == 0) {
            ZJLog.e(this.TAG, "pauseRecordStream only support record streaming & cloud streaming");
            return;
        }
        ZJLog.i(this.TAG, "pauseRecordStream mStreamId:" + this.mStreamId);
        // Ids of 0 or below are logged but not paused.
        if (this.mStreamId > 0) {
            ZJViewer.getInstance().getZJViewerMedia().pauseStream(this.mStreamId);
        }
    }

    @Override
    public void activateVoice() {
        ZJLog.i(this.TAG, "activateVoice");
        // Opens audio keyed by the CTEI and the current stream id, whereas PushAudioStream passes
        // a device id and -1.
        AudioDevice.getInstance().open(this.mContext, this.mCtei, this.mStreamId);
    }

    @Override
    public boolean startTalk() {
        ZJLog.i(this.TAG, "startTalk");
        // Success means startPushing returned a positive stream id; 0 or a negative value reports
        // false.
        return AudioDevice.getInstance().startPushing() > 0;
    }

    @Override
    public void stopStream() {
        ZJLog.i(this.TAG, "stopStream");
        // The native callback and the status listener are removed before closeStream. The
        // device-can-use and re-get listeners stay registered until destroy.
        NativeInternal.getInstance().removeCallback(this.mStreamId);
        NativeInternal.getInstance().removeDeviceStatusListener(this.mDeviceStatusListener);
        this.mIsPlaying = false;
        ZJViewer.getInstance().getZJViewerMedia().closeStream(this.mStreamId);
        AudioDevice.getInstance().removeStream(this.mStreamId);
        AudioDevice.getInstance().releaseAudio();
        if (this.mGLRenderer != null) {
            this.mGLRenderer.resetState();
        }
    }

    @Override
    public boolean isScaleEnabled() {
        return this.scaleEnabled;
    }

    @Override
    public boolean stopLocalRecord() {
        if (this.mStreamId > 0) {
            ZJLog.i(this.TAG, "stopRecord streamId:" + this.mStreamId);
            boolean stopRecordStream = false;
            // Only live recordings are stopped natively. For other types the method returns false
            // but still clears isRecord.
            if (this.mPlayType == 0) {
                stopRecordStream = ZJViewer.getInstance().getZJViewerMedia().stopRecordLiveStream(this.mStreamId);
            }
            this.isRecord = false;
            return stopRecordStream;
        }
        ZJLog.e(this.TAG, "stopRecord fail because streamId <= 0");
        return false;
    }

    @Override
    public boolean stopMute() {
        ZJLog.i(this.TAG, "stopMute");
        return AudioDevice.getInstance().resumeAudioPlay();
    }

    @Override
    public void initRecordStream(String ctei, String startTime, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        this.mCtei = ctei;
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        setFirstFrameCallback(firstVideoFrameShowCallback);
        this.mGLRenderer.setTimeStampCallback(timeStampChangedCallback);
        this.mPlayType = 1;
        this.scaleEnabled = false;
        // The returned id is what every later call on this stream uses. The callbacks are stored
        // first, so they are in place when the stream opens.
        this.mStreamId = ZJViewer.getInstance().getZJViewerMedia().openRecordStream(ctei, startTime);
        ZJLog.i(this.TAG, "initRecordStream CTEI:" + ctei + ",startTime:" + startTime + ",streamId:" + this.mStreamId + ",mediaStreamStateCallback:" + this.mMediaStateCallback.toString());
        RequestImpl requestImpl = new RequestImpl(this.mStreamId, RequestImpl.TYPE_STREAM, this.mMediaStateCallback);
        // Keyed by stream id, so native state for this stream reaches mMediaStateCallback;
        // stopStream and destroy remove it by the same id.
        NativeInternal.getInstance().putCallback(this.mStreamId, requestImpl);
        this.mGLRenderer.setStreamId(this.mStreamId);
        // The playback types turn renderer timing off; only playLive turns it on.
        this.mGLRenderer.setTimingEnabled(false);
        // Registers the stream with the shared AudioDevice; stopStream removes it again.
        AudioDevice.getInstance().addStream(this.mStreamId);
    }

    @Override
    public void orientationChanged(int type) {
        this.renderType = type;
        this.mGLRenderer.setAspectType(this.renderType);
    }

    @Override
    public void playLive(String ctei, int channel, boolean isReGetMultiParam, IReGetMultiParamListener iReGetMultiParamListener, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        this.mCtei = ctei;
        this.channel = channel;
        this.mIsReGetMultiParam = isReGetMultiParam;
        this.mPlayType = 0;
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        // The listener is added only when requested, and the same instance is kept so destroy can
        // remove it.
        if (isReGetMultiParam) {
            this.mIReGetMultiParamListener = iReGetMultiParamListener;
            NativeInternal.getInstance().addReGetMultiParamListener(iReGetMultiParamListener);
        }
        setFirstFrameCallback(firstVideoFrameShowCallback);
        // The volume callback is keyed by CTEI, since no stream id exists yet.
        AudioDevice.getInstance().setVolumeCallback(this.mCtei, talkVolumeCallback);
        // mStreamId is not set here; the stream is opened after the device id resolves.
        requestStreamInfo();
        this.mGLRenderer.setTimingEnabled(true);
    }

    @Override
    public void seekStream(String startTime) {
        ZJViewer.getInstance().getZJViewerMedia().seekStream(this.mStreamId, startTime);
    }

    @Override
    public Bitmap captureFrame() {
        return this.mGLRenderer.toBitmap();
    }

    @Override
    public void initCloudStream(String ctei, String startTime, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        this.mCtei = ctei;
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        setFirstFrameCallback(firstVideoFrameShowCallback);
        this.mGLRenderer.setTimeStampCallback(timeStampChangedCallback);
        this.mPlayType = 2;
        this.scaleEnabled = false;
        ZJLog.i(this.TAG, "initCloudStream CTEI:" + ctei + ",startTime:" + startTime);
        // Same registration sequence as initRecordStream, with play type 2 and an id from
        // openCloudStream.
        this.mStreamId = ZJViewer.getInstance().getZJViewerMedia().openCloudStream(ctei, startTime);
        RequestImpl requestImpl = new RequestImpl(this.mStreamId, RequestImpl.TYPE_STREAM, this.mMediaStateCallback);
        NativeInternal.getInstance().putCallback(this.mStreamId, requestImpl);
        this.mGLRenderer.setStreamId(this.mStreamId);
        this.mGLRenderer.setTimingEnabled(false);
        AudioDevice.getInstance().addStream(this.mStreamId);
    }

    @Override
    public void seekCloudStreamPs(int duration) {
        // Seeks a cloud ps stream.
        ZJViewer.getInstance().getZJViewerMedia().seekCloudStreamPs(this.mStreamId, duration);
    }

    @Override
    public LocalFileInfo getLocalFileInfo(String filePath) {
        return ZJViewer.getInstance().getZJViewerMedia().getLocalFileInfo(filePath);
    }

    @Override
    public void enableScale(boolean enable) {
        // Toggles the zoom and pan gate.
        this.scaleEnabled = enable;
    }

    @Override
    public void initCloudStreamPs(String ctei, String day, String url, String fileName, String appId, String companyId, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        this.mCtei = ctei;
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        setFirstFrameCallback(firstVideoFrameShowCallback);
        this.mGLRenderer.setTimeStampCallback(timeStampChangedCallback);
        this.mPlayType = 3;
        // Cloud ps is the only init path that enables zoom and pan.
        this.scaleEnabled = true;
        ZJLog.i(this.TAG, "initCloudStreamPs CTEI:" + ctei + ",day:" + day + ",url:" + url + ",fileName:" + fileName);
        this.mStreamId = ZJViewer.getInstance().getZJViewerMedia().openCloudStreamPs(ctei, day, url, fileName, appId, companyId);
        RequestImpl requestImpl = new RequestImpl(this.mStreamId, RequestImpl.TYPE_STREAM, this.mMediaStateCallback);
        NativeInternal.getInstance().putCallback(this.mStreamId, requestImpl);
        this.mGLRenderer.setStreamId(this.mStreamId);
        this.mGLRenderer.setTimingEnabled(false);
        // Speed mode starts at 1.0 for ps playback; setStreamSpeed later changes both the native
        // speed and the renderer speed.
        this.mGLRenderer.setSpeedMode(true, 1.0f);
        AudioDevice.getInstance().addStream(this.mStreamId);
    }

    @Override
    public void initLocalFileStream(String fileName, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        setFirstFrameCallback(firstVideoFrameShowCallback);
        this.mGLRenderer.setTimeStampCallback(timeStampChangedCallback);
        // Type 4 allows pause and resume, since those refuse only type 0. mCtei is not touched on
        // this path.
        this.mPlayType = 4;
        this.scaleEnabled = false;
        ZJLog.i(this.TAG, "openLocalFileStream fileName:" + fileName);
        this.mStreamId = ZJViewer.getInstance().getZJViewerMedia().openLocalFileStream(fileName);
        RequestImpl requestImpl = new RequestImpl(this.mStreamId, RequestImpl.TYPE_STREAM, this.mMediaStateCallback);
        NativeInternal.getInstance().putCallback(this.mStreamId, requestImpl);
        this.mGLRenderer.setStreamId(this.mStreamId);
        this.mGLRenderer.setTimingEnabled(false);
        AudioDevice.getInstance().addStream(this.mStreamId);
    }

    @Override
    public void initDownCloudStreamPs(String filePath, String appId, String companyId, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback) {
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        setFirstFrameCallback(firstVideoFrameShowCallback);
        this.mGLRenderer.setTimeStampCallback(timeStampChangedCallback);
        // This uses the same play type as initCloudStream, so pauseRecordStream() and
        // resumeRecordStream() treat both the same way.
        this.mPlayType = 2;
        this.scaleEnabled = false;
        ZJLog.i(this.TAG, "initDownCloudStreamPs filePath:" + filePath);
        // Plays a downloaded file path rather than opening by CTEI, so mCtei keeps its earlier
        // value.
        this.mStreamId = ZJViewer.getInstance().getZJViewerMedia().playDownCloudStreamPs(filePath, appId, companyId);
        RequestImpl requestImpl = new RequestImpl(this.mStreamId, RequestImpl.TYPE_STREAM, this.mMediaStateCallback);
        NativeInternal.getInstance().putCallback(this.mStreamId, requestImpl);
        this.mGLRenderer.setStreamId(this.mStreamId);
        this.mGLRenderer.setTimingEnabled(false);
        AudioDevice.getInstance().addStream(this.mStreamId);
    }

    @Override
    public void setMultiMediaParam(String cteiId, MultiMediaParam multiMediaParams) {
        ZJViewer.getInstance().getZJViewerMedia().setMultiMediaParam(cteiId, multiMediaParams);
    }

    @Override
    public void switchStream(int streamType, ZJMediaRenderView.StreamChannelCreatedCallback streamChannelCreatedCallback, ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback, ZJMediaRenderView.PlayCallback playCallback, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        ZJLog.i(this.TAG, "switchStream streamIndex:" + streamType);
        // Only live streams can switch. stopStream then closes the current stream before the new
        // channel is requested.
        if (this.mPlayType != 0) {
            ZJLog.e(this.TAG, "switchStream only support realtime streaming");
            return;
        }
        stopStream();
        this.channel = streamType;
        this.mStreamChannelCreatedCallback = streamChannelCreatedCallback;
        this.mPlayCallback = playCallback;
        setFirstFrameCallback(firstVideoFrameShowCallback);
        AudioDevice.getInstance().setVolumeCallback(this.mCtei, talkVolumeCallback);
        this.mGLRenderer.markSizeDirty();
        // Reuses the CTEI from playLive. The re-get listener registered there stays registered and
        // is not added again.
        requestStreamInfo();
    }

    @Override
    public void resumeRecordStream() {
        // Resumes a paused stream, with the same realtime refusal and stream-id guard as
        // pauseRecordStream().
        if (this.mPlayType == 0) {
            ZJLog.e(this.TAG, "resumeRecordStream only support record streaming & cloud streaming");
            return;
        }
        ZJLog.i(this.TAG, "resumeRecordStream mStreamId:" + this.mStreamId);
        if (this.mStreamId > 0) {
            ZJViewer.getInstance().getZJViewerMedia().resumeStream(this.mStreamId);
        }
    }

    @Override
    public boolean startLocalRecord(String filePath) {
        // With a valid id and no recording running, a live stream records and returns the native
        // result, while a record or cloud stream returns false without recording. When a recording
        // is already running, the method logs and returns true.
        if (this.mStreamId > 0 && !this.isRecord) {
            ZJLog.i(this.TAG, "startRecord streamId:" + this.mStreamId + ",filePath:" + filePath);
            if (this.mPlayType == 0) {
                this.isRecord = ZJViewer.getInstance().getZJViewerMedia().startRecordLiveStream(this.mStreamId, filePath);
            }
            return this.isRecord;
        }
        ZJLog.e(this.TAG, "startRecord fail because is recording or streamId <= 0");
        return this.isRecord;
    }

    @Override
    public void setRenderType(ZJMediaRenderView.VideoRenderType videoRenderType) {
        // Defaults to FIT_CENTER, so any value other than the two FIT_XY kinds, null included,
        // maps to it.
        GLRenderer.VideoRenderType mode = GLRenderer.VideoRenderType.FIT_CENTER;
        if (videoRenderType == ZJMediaRenderView.VideoRenderType.FIT_XY) {
            mode = GLRenderer.VideoRenderType.FIT_XY;
        } else {
            if (videoRenderType == ZJMediaRenderView.VideoRenderType.FIT_XY_WITH_RATIO) {
                mode = GLRenderer.VideoRenderType.FIT_XY_WITH_RATIO;
            }
        }
        this.mGLRenderer.setRenderType(mode);
    }

    @Override
    public boolean seekTo(int msec) {
        // Seeks a local file by milliseconds and returns the native result, whatever the play
        // type.
        return ZJViewer.getInstance().getZJViewerMedia().seekLocalFileStream(this.mStreamId, msec);
    }

    @Override
    public void setRatioFullScreen(boolean ratioFullScreen) {
        // Sets the ratio flag that applyVideoParam passes to the renderer.
        this.mIsRatioFullScreen = ratioFullScreen;
    }

    @Override
    public void setStreamSpeed(float speed) {
        // The native speed is global, and the renderer is put into speed mode with the same value.
        ZJViewer.getInstance().getZJViewerMedia().setStreamSpeed(speed);
        this.mGLRenderer.setSpeedMode(true, speed);
    }

    @Override
    public void setGestureDetector(GestureDetector gestureDetector) {
        // Replaces the detector that onTouch forwards to, dropping the one built on
        // gestureListener.
        this.mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Masking removes the pointer index from the action.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Dispatch by action: DOWN records the start point, UP saves the viewport, MOVE zooms or
        // pans, POINTER_DOWN sets the pinch baseline, and POINTER_UP saves the viewport.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        // getPointerCount still counts the finger being lifted, so a count above
                        // one means a pinch is ending.
                        if (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() > 1 && this.mGLRenderer != null && this.scaleEnabled) {
                            this.mGLRenderer.saveViewportState();
                        }
                    } else {
                        this.mState = 2;
                        if (event.getPointerCount() > 1) {
                            // This is the zoom baseline: fingers 200 px apart here and 300 px
                            // apart on a later move give setZoom(1.5).
                            this.scaleFactor = pinchDistance(event);
                        }
                    }
                } else if (event.getPointerCount() > 1) {
                    this.mState = 1;
                    if (this.mGLRenderer != null && this.scaleEnabled) {
                        float pinchDistance = pinchDistance(event) / this.scaleFactor;
                        this.mGLRenderer.setZoom(pinchDistance);
                    }
                } else if (event.getPointerCount() == 1 && this.mGLRenderer != null && this.scaleEnabled) {
                    this.mGLRenderer.setPanOffset(event.getX() - this.mTouchStartX, event.getY() - this.mTouchStartY);
                }
            } else {
                if (this.mGLRenderer != null) {
                    // The viewport state is saved on release, even when scaling is disabled.
                    this.mGLRenderer.saveViewportState();
                }
            }
        } else {
            this.mState = 0;
            this.mTouchStartX = event.getX();
            this.mTouchStartY = event.getY();
        }
        // Every event, whether handled above or not, goes to the gesture detector, and its result
        // is returned.
        return this.mGestureDetector.onTouchEvent(event);
    }

    /**
     * Euclidean distance between pointers 0 and 1: points (0, 0) and (30, 40) give 50. If the
     * second pointer index is invalid, getX throws IllegalArgumentException and 1.0 is returned.
     */
    private float pinchDistance(MotionEvent pinchEvent) {
        try {
            float x = pinchEvent.getX(0) - pinchEvent.getX(1);
            float y = pinchEvent.getY(0) - pinchEvent.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            return 1.0f;
        }
    }

    void applyVideoParam(VideoParamBean vp) {
        // A null parameter is logged and ignored. Otherwise the renderer gets it together with the
        // current ratio flag and 0.
        if (vp == null) {
            ZJLog.e(this.TAG, "setVideoParam null");
        } else {
            this.mGLRenderer.setVideoParamInfo(vp, this.mIsRatioFullScreen, 0);
        }
    }

    private void setFirstFrameCallback(ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback) {
        // Every init and play path wraps the caller's callback together with this player before
        // handing it to the renderer.
        this.mGLRenderer.setFirstFrameCallback(new FirstFrameCallbackWrapper(this, firstVideoFrameShowCallback));
    }
}
