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
    void playLive(String uuid, int cameraIndex, boolean multiParam, IReGetMultiParamListener callback,
                  ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                  ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                  ZJMediaRenderView.PlayCallback playCallback,
                  ZJMediaRenderView.TalkVolumeCallback talkDecibelCallback);


    /**
     * Plays a multi-stream for the device uuid with the given parameters.
     */
    void playMultiMedia(String uuid,MultiMediaParam multiMediaParam);

    /**
     * Plays video for uuid. The timestamp callback reports playback position changes.
     */
    void playVideo(String uuid, ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                   ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                   ZJMediaRenderView.PlayCallback playCallback,
                   ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays the file identified by fileKey from the device cteiId.
     */
    void playVod(String cteiId, String fileKey, ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                 ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                 ZJMediaRenderView.PlayCallback playCallback,
                 ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays streamURL using the given username and password.
     */
    void playWithCredentials(String streamURL, String username, String password, String filePath, String fileName, String cteiId,
                             ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                             ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                             ZJMediaRenderView.PlayCallback playCallback,
                             ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays the cloud recording identified by recordId and fileKey for cteiId.
     */
    void playCloudRecord(String cteiId, String recordId, String fileKey,
                         ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                         ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                         ZJMediaRenderView.PlayCallback playCallback,
                         ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * Plays back the file at filePath for DeviceID.
     */
    void startPlayback(String filePath, String DeviceID,
                       ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                       ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                       ZJMediaRenderView.PlayCallback playCallback,
                       ZJMediaRenderView.TimeStampChangedCallback timeStampChangedCallback);

    /**
     * 视频内部的拖动进度
     */
    boolean seekTo(int seekPos);

    /**
     * 暂停
     */
    void pause();

    /**
     * 是否暂停
     */
    boolean isPaused();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 刷新
     */
    void refresh();

    /**
     * 是否在播放
     */
    boolean isPlaying();

    /**
     * 设置播放速度
     */
    void setPlaySpeed(int speedLevel);

    /**
     * 开始双向语音
     */
    void startTalk(int channel,ZJMediaRenderView.StreamChannelCreatedCallback streamCreatedCallback,
                   ZJMediaRenderView.FirstVideoFrameShowCallback firstVideoFrameShowCallback,
                   ZJMediaRenderView.PlayCallback playCallback,
                   ZJMediaRenderView.TalkVolumeCallback talkDecibelCallback);

    /**
     * 结束双向语音
     */
    boolean stopTalk();

    /**
     * 设置静音
     */
    void setMute(boolean mute);

    /**
     * 是否静音
     * @return boolean
     */
    boolean isMuted();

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
     * 切换是否有音频流
     */
    void setAudioEnabled(boolean enable);

    /**
     * 切换媒体流视频质量
     */
    void setVideoQuality(int quality);

    /**
     * 是否正在录像
     */
    boolean isRecording();


    /**
     * 截图
     * @return Bitmap
     */
    Bitmap captureFrame();

    /**
     * 获取本地文件信息
     */
    LocalFileInfo getLocalFileInfo2(String strFileDir);

    /**
     * Final teardown, separate from stop().
     */
    void destroy();

    /**
     * Reports whether the player is shown in full screen.
     */
    boolean isFullScreen();

    /**
     * Sets the path used as the playback source.
     */
    void setPlaybackSource(String path);

    /**
     * 设置放大倍率
     */
    void setZoom(float zoom);

    /**
     * Deletes the recording at strPath and returns the result.
     */
    boolean deleteRecord(String strPath);
}
