package com.evlevio.smarthome.viewer.business;

import com.evlevio.smarthome.viewer.bean.config.AudioParamBean;
import com.evlevio.smarthome.viewer.bean.config.LocalFileInfo;
import com.evlevio.smarthome.viewer.bean.config.MultiMediaParam;
import com.evlevio.smarthome.viewer.bean.config.StreamDescBean;
import com.evlevio.smarthome.viewer.callback.IDownloadProgressListener;
import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IEventListCallback;
import com.evlevio.smarthome.viewer.callback.IImageCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.callback.IRecordCalendarCallback;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.PictureTypeEnum;
import com.evlevio.smarthome.viewer.constant.SnapTypeEnum;

/**
 * ZJViewerMedia
 */
@SuppressWarnings("unused")
public abstract class ZJViewerMedia {

    // init media engine
    protected abstract void prepare();

    // release the media engine
    protected abstract void release();

    // close stream by stream id
    public abstract void closeStream(int params);

    // collect log file
    // deviceId -- device id
    // fileName -- file name
    // callback -- result callback
    public abstract Request2 collectLogFile(String deviceId, String fileName, IResultCallback callback);

    /**
     * 下载云图片
     *
     * @param deviceId
     *            设备id
     * @param callback
     *            回调
     */
    public abstract Request2 downloadCloudImage(String deviceId, String fileName, String channelName, IImageCloudCallback callback);

    /**
     * 下载云录像
     *
     * @param deviceId
     *            设备id
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @param path
     *            保存路径
     * @param progressListener
     *            下载进度与结果回调
     */
    public abstract Request2 downloadCloudRecord(String deviceId, String startTime, String endTime, String path,
                                                 IDownloadProgressListener progressListener);

    // download cloud stream data from beginTime to endTime
    // deviceId -- device id
    // beginTime -- begining time
    // endTime -- end time
    // progressListener -- download progress and result
    public abstract Request2 downloadCloudStreamPs(String deviceId, String beginTime, String endTime, IDownloadProgressListener progressListener);

    // download local image
    // fileName -- file name
    // path -- path
    // callback -- result callback
    public abstract Request2 downloadLocalImage(String fileName, String path, IImageLocalCallback callback);

    /**
     * 下载本地录像
     */
    public abstract Request2 downloadLocalRecord(String fileName, String path, String startTime, String endTime,
                                                 IDownloadProgressListener progressListener);

    // get audio frame
    // streamTag -- mark the stream id
    // pFrameBuffer -- frame data buffer
    // nFrameSize -- frame size
    public abstract int getAudioFrame(int streamTag, byte pFrameBuffer[], int nFrameSize[]);

    // get decoded audio frame
    public abstract int getAudioDecodedFrame(int mStreamId, short[] pFrameBuffer);

    // get stream description
    // streamId -- stream id
    // return -- the stream description
    public abstract StreamDescBean getStreamDesc(int streamId);

    // get Cloud Event Calendar
    // deviceId -- device id
    // date -- date
    // callback -- result callback
    public abstract Request2 getCloudEventCalender(String deviceId, String date, IEventCalendarCallback callback);

    // get Cloud Event list
    // deviceId -- device id
    // date -- date
    // fileCallback -- result callback
    public abstract Request2 getCloudEventList(String deviceId, String date, int pageSize,
                                               IEventListCallback fileCallback);

    // get Cloud Image calendar
    // deviceId -- device id
    // date -- date
    // callback -- result callback
    public abstract Request2 getCloudImageCalendar(String deviceId, String date, IImageCalendarCallback callback);
   // 云存 中图片的列表
  public abstract Request2 getCloudImageList(String deviceId, String date, IImageListCallback fileCallback);

    /**
     * 设置倍速参数
     *
     * @param zoomNum
     *            倍数
     */
    // set stream speed multiples
    // zoomNum -- multiples
    public abstract void setStreamSpeed(float zoomNum);

    /**
     * 获取解码后的视频数据
     *
     * @param streamTag
     *            码流库返回的tag
     * @return
     */
    // get decoded video frame
    // streamTag -- stream tag
    // y -- y frame data buffer
    // u -- u frame data buffer
    // v -- v frame data buffer
    // widths -- frame image width
    // heights -- frame image height
    public abstract int getVideoDecodedFrame(int streamTag, byte[] y, byte[] u, byte[] v, int[] widths,
                                             int[] heights);

    /**
     * 获取解码后的视频数据
     *
     * @param streamTag
     *            码流库返回的tag
     * @param speed
     *            速度
     * @return
     */

    // get decoded video frame
    // streamTag --- stream tag
    // y -- y frame data buffer
    // u -- u frame data buffer
    // v -- v frame data buffer
    // widths -- frame image width
    // heights -- frame image height
    // speed -- speed
    public abstract int getVideoDecodedFrameSpeed(int streamTag, byte[] y, byte[] u, byte[] v, int[] widths,
                                                  int[] heights, int speed);

    // get video frame
    // streamTag --- streamTag
    // pFrameBuffer --- data buffer
    // nFrameSize --- frame size
    public abstract int getVideoFrame(int streamTag, byte pFrameBuffer[], int nFrameSize[]);

    // get Cloud Record Calendar
    // deviceId -- device id
    // time -- time
    // callback -- result callback
    public abstract Request2 getCloudRecordCalendar(String deviceId, String time, IRecordCalendarCallback callback);

    // get Cloud record list by time
    // deviceId -- device id
    // time -- time
    // callback -- result callback
    public abstract Request2 getCloudRecordList(String deviceId, String time, IRecordListCallback callback);

    // get local image calendar
    // path -- file path
    public abstract Request2 getLocalImageCalendar(String path, String time, IImageCalendarCallback callback);

    // get local image list
    // path -- file path
    public abstract Request2 getLocalImageList(String path, SnapTypeEnum snapTypeEnum, String date, int index, IImageListCallback callback);

    // get local event calendar
    // path -- file path
    // date -- date
    // callback -- result callback
    public abstract Request2 getLocalEventCalender(String path, String date, IEventCalendarCallback callback);

    // get local event list
    // plsDirPath -- file path
    // date -- date
    // fileCallback -- result callback
    public abstract Request2 getLocalEventList(String plsDirPath, String date, int maxFetchNum,
                                               IEventListCallback fileCallback);

    // get file info
    // path --- path
    // return --- local file info
    public abstract LocalFileInfo getLocalFileInfo(String path);

    // get local cloud ps file info
    // return -- local file info
    public abstract LocalFileInfo getLocalCloudPsInfo(String path);

    // get local record calendar
    // path -- file path
    // date -- date
    // callback -- result callback
    public abstract Request2 getLocalRecordCalendar(String path, String date, IRecordCalendarCallback callback);

    // get local record list
    // path -- file path
    public abstract Request2 getLocalRecordList(String path, String date, int maxFetchNum,
                                                IRecordListCallback fileCallback);

    // get local record list in reverse order
    // plsDirPath -- file path
    public abstract void getLocalRecordListReverse(String plsDirPath, String date, int maxFetchNum,
                                                   IRecordListCallback fileCallback);

    // get local record icons of timeArray from path
    // path -- file path
    // date -- date
    // timeArray -- time array
    // callback -- result callback
    @Deprecated
    public abstract Request2 getLocalRecordTimeLineIcons(String path, String date, String[] timeArray,
                                                         IResultCallback callback);

    // get the live stream snap image
    // deviceId -- device id
    // pictureType -- picture type
    // callback -- result callback
    public abstract Request2 getLiveStreamImage(String deviceId, PictureTypeEnum pictureType, ILiveImageCallback callback);

    // open cloud stream
    // deviceId --- device id
    // channelName -- channel name
    public abstract int openCloudStream(String deviceId, String channelName);

    // open cloud ps stream
    // deviceId --- device id
    // time --- time
    // timeInterval --- time interval
    public abstract int openCloudStreamPs(String deviceId, String time, String timeInterval, String endTime,
                                          String appId, String companyId);

    // open live stream
    // deviceId -- device id
    // channelName -- channel name
    // streamTag -- resolution stream tag
    public abstract int openLiveStream(String deviceId, int channelName, int streamTag);

    // open local file stream
    // path --- path
    public abstract int openLocalFileStream(String path);

    // open multi stream
    // deviceId -- device id
    // channelName -- channel name
    // streamTag -- resolution stream tag
    public abstract int openMultiStream(String deviceId, int channelName, int streamTag);

    // open record stream
    // fileName -- file name
    // channelName -- channel name
    public abstract int openRecordStream(String fileName, String channelName);

    // output cloud ps stream
    // deviceId -- device id
    // time --- time
    // progressListener -- download progress and result
    public abstract Request2 outputCloudStreamPs(String deviceId, String time,
                                                 IDownloadProgressListener progressListener);

    // pause stream
    // streamTag -- stream tag
    public abstract int pauseStream(int streamTag);

    // play downloaded cloud stream
    // deviceId -- device id
    // time -- time
    // timeInterval -- time interval
    public abstract int playDownCloudStreamPs(String deviceId, String time, String timeInterval);

    /**
     *
     * 推送文件到设备
     *
     * @param voiceFilePath
     *            地址
     * @param callback
     *            回调
     */
    // push file to the device
    // deviceId -- device id
    public abstract Request2 pushSoundFile(String deviceId, String voiceFilePath, IResultCallback callback);

    // resume stream
    // streamTag -- stream tag
    public abstract int resumeStream(int streamTag);

    // seek cloud stream
    // streamTag -- stream tag
    // duration -- stream duration
    public abstract int seekCloudStreamPs(int streamTag, int duration);

    // seek local file stream
    // streamTag -- stream tag
    // duration -- stream duration
    // return -- whether successful
    public abstract boolean seekLocalFileStream(int streamTag, int duration);

    // seek stream
    // streamTag -- stream tag
    // seekTimer -- seek timer
    public abstract int seekStream(int streamTag, String seekTimer);

    // set multi media param
    // deviceId -- device id
    // multiMediaParam --- video or audio param
    public abstract int setMultiMediaParam(String deviceId, MultiMediaParam multiMediaParam);

    // set push audio param
    public abstract int setPushAudioParam(AudioParamBean audioParamBean);

    // start push audio stream
    public abstract int startPushAudioStream(String path);

    // start record the live stream
    // streamTag -- stream tag
    // plsDirPs -- file dir
    // return -- whether the operation is successful
    public abstract boolean startRecordLiveStream(int streamTag, String plsDirPs);

    // stop push audio stream
    // streamTag -- stream tag
    public abstract int stopPushAudioStream(int streamTag);

    // stop record the live stream
    // streamTag -- stream tag
    // return -- whether the operation is successful
    public abstract boolean stopRecordLiveStream(int streamTag);

    // write push audio frame
    public abstract int writePushAudioFrame(short[] buffer, int bufferLength);
}
