package com.evlevio.smarthome.viewer.business.impl;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;

/**
 * One player bound to a render view. It covers live, device file, cloud record and local playback,
 * plus talk, recording and capture.
 */
public interface ViewerPlayer {
    /**
     * 播放直播
     */
    void playLive(String ctei, int channel, boolean isReGetMultiParam, IReGetMultiParamListener iReGetMultiParamListener,
                  ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                  ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                  ZJMediaRenderView.PlayCallback playCallback,
                  ZJMediaRenderView.TalkVolumeCallback talkDecibelCallback);


    /**
     * Sets the multi-stream parameters for the device cteiId.
     */
    void setMultiMediaParam(String cteiId,MultiMediaParam multiMediaParam);

    /**
     * Plays the local file fileName. The timestamp callback reports playback position changes.
     */
    void initLocalFileStream(String fileName, ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                   ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                   ZJMediaRenderView.PlayCallback playCallback,
                   ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays the cloud stream of the device ctei from startTime.
     */
    void initCloudStream(String ctei, String startTime, ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                 ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                 ZJMediaRenderView.PlayCallback playCallback,
                 ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays the cloud ps stream of the device ctei, passing appId and companyId on.
     */
    void initCloudStreamPs(String ctei, String day, String url, String fileName, String appId, String companyId,
                             ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                             ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                             ZJMediaRenderView.PlayCallback playCallback,
                             ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays the downloaded cloud ps file at filePath, passing appId and companyId on.
     */
    void initDownCloudStreamPs(String filePath, String appId, String companyId,
                         ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                         ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                         ZJMediaRenderView.PlayCallback playCallback,
                         ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays the device record stream of ctei from startTime.
     */
    void initRecordStream(String ctei, String startTime,
                       ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                       ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                       ZJMediaRenderView.PlayCallback playCallback,
                       ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * 视频内部的拖动进度
     */
    boolean seekTo(int seekPos);

    /**
     * Opens the audio device for the current stream.
     */
    void activateVoice();

    /**
     * 开始双向语音
     */
    boolean startTalk();

    /**
     * Pauses a record or cloud stream.
     */
    void pauseRecordStream();

    /**
     * Resumes a paused record or cloud stream.
     */
    void resumeRecordStream();

    /**
     * 停止播放
     */
    void stopStream();

    /**
     * Pauses audio playback.
     */
    boolean startMute();

    /**
     * Seeks the cloud ps stream.
     */
    void seekCloudStreamPs(int duration);

    /**
     * Switches the live stream to another channel.
     */
    void switchStream(int streamType,ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                   ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                   ZJMediaRenderView.PlayCallback playCallback,
                   ZJMediaRenderView.TalkVolumeCallback talkDecibelCallback);

    /**
     * 结束双向语音
     */
    boolean stopTalk();

    /**
     * Sets the ratio flag handed to the renderer with the video parameters.
     */
    void setRatioFullScreen(boolean ratioFullScreen);

    /**
     * Whether pinch-zoom and pan are enabled.
     * @return boolean
     */
    boolean isScaleEnabled();

    /**
     * 设置渲染模式
     */
    void setRenderType(ZJMediaRenderView.VideoRenderType playType);

    /**
     * 处理触摸事件
     */
    boolean onTouch(MotionEvent event);
    /**
     * 设置手势监听事件
     */
    void setGestureDetector(GestureDetector gestureDetector);

    /**
     * Enables or disables pinch-zoom and pan.
     */
    void enableScale(boolean enable);

    /**
     * Sets the aspect type of the renderer.
     */
    void orientationChanged(int type);

    /**
     * Resumes audio playback.
     */
    boolean stopMute();


    /**
     * 截图
     * @return Bitmap
     */
    Bitmap captureFrame();

    /**
     * 获取本地文件信息
     */
    LocalFileInfo getLocalFileInfo(String filePath);

    /**
     * Final teardown, separate from stopStream().
     */
    void destroy();

    /**
     * Stops the live recording and returns the result.
     */
    boolean stopLocalRecord();

    /**
     * Seeks the record stream to startTime.
     */
    void seekStream(String startTime);

    /**
     * Sets the stream speed.
     */
    void setStreamSpeed(float speed);

    /**
     * Starts recording the live stream to filePath and returns the result.
     */
    boolean startLocalRecord(String filePath);
}
