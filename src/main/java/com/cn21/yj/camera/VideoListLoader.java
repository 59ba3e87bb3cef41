/*
 * Fetches cloud camera recordings for a playback screen: per-day file lists from the device or
 * smart-home interface, multi-day batches with an in-memory cache, the folder list behind the
 * calendar, and play URLs. Each load method stores its VideoResultListener in resultListener,
 * shows a loading dialog and passes CloudFileApi a callback object that holds this loader. Those
 * callbacks call back into the converters, the sort, videoCache and hideLoading here, and they
 * deliver results to whatever resultListener holds at that moment. File names are sliced by
 * position into a date, a start time and an end time.
 */
package com.cn21.yj.camera;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.api.CloudFileApi;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppConfig2;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.model.CloudFile;
import com.cn21.yj.model.CloudFolder;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.HXCloudFile;
import com.cn21.yj.widget.LoadingDialog;
import com.cn21.yj.widget.calendar.model.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 视频列表加载器 — 封装文件列表查询、月历查询、URL 解析等逻辑。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class VideoListLoader {
    // Used for the loading dialog, toasts, string resources and the network check.
    private Context mContext;

    /** 当前日期，用于判断是否为"今天"（今天的数据不取缓存） */
    private Date today = new Date();
    /** 日期格式化器 */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** 回调：月历数据 */
    CalendarListener calendarListener;
    /** 回调：视频列表数据 */
    VideoResultListener resultListener;
    /** 云API */
    private CloudFileApi cloudApi;
    /** 视频缓存：key = 日期 + 文件夹id / 设备id */
    public Map<String, List<CloudVideo>> videoCache = new HashMap<String, List<CloudVideo>>();
    private int pendingCount = 0;
    /** 是否已请求过月历 */
    boolean calendarRequested = false;
    // Holds only the dialog from the latest showLoading call; showLoading dismisses any
    // earlier one first.
    private LoadingDialog loadingDialog;

    /**
     * 构造函数
     * @param context 上下文
     */
    public VideoListLoader(Context context) {
        mContext = context;
        // This one API object serves every request this loader makes.
        cloudApi = new CloudFileApi();
    }

    // Per-day outcome used by loadFileList and loadSmartHomeFiles; the batch callbacks implement
    // it to count replies toward the total.
    public interface VideoListListener {
        void onEmpty(int errorCode);
        void onSuccess(List<CloudVideo> videos);
        void onError();
    }

    // Receives calendar results; onLoadFailed is called from loadCalendar when there is no
    // network.
    public interface CalendarListener {
        void onCalendarDaysLoaded(List<CalendarDay> calendarDays);
        void onLoadStart();
        void onLoadFailed();
    }

    // Shows the dialog and asks for the device's real-time URL; the reply goes to a
    // RealTimeUrlCallback built with this loader and the device id.
    public void loadFamilyVideos(final VideoResultListener listener, String deviceId) {
        this.resultListener = listener;
        showLoading();
        final String sessionId = AppUtils.getAccessToken();
        cloudApi.getRealTimeUrl(sessionId, deviceId, 0, 1, new RealTimeUrlCallback(this, deviceId));
    }
    /**
     * 家庭云视频列表查询
     */
    public void loadSmartHomeFiles(String sessionId, String deviceId, String date, VideoListListener listener) {
        // Neither shows the dialog nor sets resultListener; callers such as loadVideoGroupsByName
        // do that, and the listener given here gets the day's outcome.
        ApiReporter.reportRequest("/app/tv/querySmartHomeYunFile", "");
        cloudApi.getHxFileList(sessionId, deviceId, date, 1, new SmartHomeCallback(this, listener));
    }
    /**
     * 加载某一天的视频列表
     * @param deviceId        设备ID
     * @param accessToken     accessToken
     * @param folderId        文件夹id
     * @param date            日期
     * @param listener        回调listener
     */
    public void loadFileList(String deviceId, String accessToken, String folderId, String date, VideoListListener listener) {
        // Reports the request before sending it; FileListCallback reports the matching result.
        ApiReporter.reportRequest("/app/device/getFileList", "");
        cloudApi.getFileList(deviceId, accessToken, folderId, date, 1, new FileListCallback(this, listener));
    }

    /**
     * 批量获取多天视频组
     * @param deviceId        设备ID
     * @param listener        回调 listener
     * @param folderId        文件夹id
     * @param dateList        日期列表
     */
    public void loadVideoGroups(final String deviceId, final VideoResultListener listener, final String folderId, final List<String> dateList) {
        this.resultListener = listener;
        showLoading();
        if (AppUtils.isNetworkAvailable(mContext)) {
            String accessToken = AppUtils.getAccessToken();
            // A date equal to today skips the cache and is always fetched, though a successful
            // reply for it is still cached.
            String currentDate = dateFormat.format(today);
            final List videoGroups = new ArrayList();
            // With an empty dateList there is nothing to fetch, so the empty result is reported
            // at once.
            final int totalCount = dateList.size();
            if (totalCount == 0) {
                hideLoading();
                listener.onVideoGroups(videoGroups);
                return;
            }
            // Counters shared with every BatchVideoCallback of this batch; the cached branch below
            // updates the same ones, so cached and fetched days together add up to totalCount.
            final int[] doneCount = new int[]{0};
            final int[] successCount = new int[]{0};
            final int[] emptyCount = new int[]{0};
            final int[] errorCount = new int[]{0};
            for (int i = 0; i < dateList.size(); i++) {
                // The key is the date string followed by folderId, the same key that
                // BatchVideoCallback stores under.
                String cacheKey = dateList.get(i) + folderId;
                if (videoCache.containsKey(cacheKey) && !currentDate.equals(dateList.get(i))) {
                    doneCount[0] = doneCount[0] + 1;
                    successCount[0] = successCount[0] + 1;
                    Log.d("liuyf", "从缓存中获取");
                    // Groups are appended in completion order: cached days as the loop reaches
                    // them, and fetched days when their replies arrive, so the list need not
                    // follow dateList order.
                    videoGroups.add(videoCache.get(cacheKey));
                    // If every date is cached, the batch completes here inside the loop and no
                    // request is sent.
                    if (doneCount[0] == totalCount) {
                        hideLoading();
                        listener.onVideoGroups(videoGroups);
                    }
                } else {
                    Log.d("liuyf", "从平台中获取");
                    // Each fetched date gets its own callback holding its index i, so an empty or
                    // failed reply can name its date in the placeholder.
                    loadFileList(deviceId, accessToken, folderId, dateList.get(i), new BatchVideoCallback(this, doneCount, successCount, videoGroups, dateList, i, folderId, totalCount, emptyCount, errorCount));
                }
            }
            return;
        }
        // With no network, nothing is requested: the dialog is closed, the listener is told, and a
        // toast is shown.
        hideLoading();
        listener.onNetworkError();
        Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据日期列表加载家庭云视频组
     */
    public void loadVideoGroupsByName(VideoResultListener videoResultListener, String deviceId, List<String> dateList) {
        this.resultListener = videoResultListener;
        showLoading();
        if (AppUtils.isNetworkAvailable(mContext)) {
            // Follows the same batch flow as loadVideoGroups, but the cache key is the date plus
            // deviceId and the days are fetched through the smart-home interface with the strict
            // callback.
            String currentDate = dateFormat.format(today);
            String sessionId = AppUtils.getAccessToken();
            final List videoGroups = new ArrayList();
            final int totalCount = dateList.size();
            if (totalCount == 0) {
                hideLoading();
                videoResultListener.onVideoGroups(videoGroups);
                return;
            }
            final int[] doneCount = new int[]{0};
            final int[] successCount = new int[]{0};
            final int[] emptyCount = new int[]{0};
            final int[] errorCount = new int[]{0};
            for (int i = 0; i < dateList.size(); i++) {
                String dateCacheKey = dateList.get(i) + deviceId;
                if (videoCache.containsKey(dateCacheKey) && !currentDate.equals(dateList.get(i))) {
                    // Cached days here raise only doneCount, not successCount.
                    doneCount[0] = doneCount[0] + 1;
                    videoGroups.add(videoCache.get(dateCacheKey));
                    Log.d("liuyf", "从缓存中获取");
                    if (doneCount[0] == totalCount) {
                        hideLoading();
                        videoResultListener.onVideoGroups(videoGroups);
                    }
                } else {
                    // The deviceId serves as the callback's keySuffix, so successful replies are
                    // cached under the date plus deviceId.
                    loadSmartHomeFiles(sessionId, deviceId, dateList.get(i), new BatchVideoStrictCallback(this, doneCount, successCount, videoGroups, dateList, i, deviceId, totalCount, emptyCount, errorCount));
                }
            }
            return;
        }
        hideLoading();
        videoResultListener.onNetworkError();
        Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载日历（月历）数据
     * @param calendarListener 回调 listener
     * @param unSdkMode        "0" for the v2 interface, anything else for the ehome one
     * @param deviceCode       the camera's device code
     * @param phoneId          sent as phoneId when not empty
     */
    public void loadCalendar(CalendarListener calendarListener, String unSdkMode, String deviceCode, String phoneId) {
        this.calendarListener = calendarListener;
        if (!calendarRequested) {
            calendarRequested = true;
        }
        // Unlike the video loads, this path neither sets resultListener nor shows the dialog.
        if (AppUtils.isNetworkAvailable(mContext)) {
            String sessionId = AppUtils.getAccessToken();
            // Each folder request sends a fresh random UUID, and the reply goes to a
            // CloudFolderCallback built with this loader.
            cloudApi.getCloudFolderList(unSdkMode, UUID.randomUUID().toString(), sessionId, deviceCode, phoneId, new CloudFolderCallback(this));
            return;
        }
        // Offline, the dialog is closed, resultListener is told if an earlier load set one, and
        // the calendar listener gets onLoadFailed.
        hideLoading();
        if (resultListener != null) {
            resultListener.onNetworkError();
        }
        calendarListener.onLoadFailed();
        Toast.makeText(mContext, R.string.yj_common_net_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将文件夹列表转换为月历日期数据
     * @return 月历日期数据列表
     */
    final List<CalendarDay> foldersToCalendarDays(List<CloudFolder> folders) {
        List<CalendarDay> calendarDays = new ArrayList<>();
        Iterator iterator = folders.iterator();

        while (iterator.hasNext()) {
            CloudFolder folder = (CloudFolder) iterator.next();
            if (folder != null) {
                CalendarDay calendarDay = new CalendarDay();
                calendarDay.setMarked(true);
                // Null folders and folders with an empty name are skipped.
                if (!TextUtils.isEmpty(folder.packageName)) {
                    try {
                        // Characters 0-3 are the year, 4-5 the month and 6-7 the day; a name
                        // shorter than eight characters or with non-digits there throws, and that
                        // folder is dropped.
                        int year = Integer.parseInt(folder.packageName.substring(0, 4));
                        int month = Integer.parseInt(folder.packageName.substring(4, 6));
                        int day = Integer.parseInt(folder.packageName.substring(6, 8));
                        calendarDay.setYear(year);
                        calendarDay.setMonth(month);
                        calendarDay.setDay(day);
                    } catch (Exception e) {
                        Log.i("CloudVideoLogic", folder.packageName + "文件夹解析异常");
                        // Setting the day to null makes the add below skip it.
                        calendarDay = null;
                    }

                    if (calendarDay != null) {
                        calendarDays.add(calendarDay);
                    }
                }
            }
        }

        return calendarDays;
    }

    /**
     * 将源文件列表转换为视频数据
     * @param item 原始文件对象列表
     * @return 视频数据列表
     */
    final List<CloudVideo> filesToVideos(List<CloudFile> item) {
        List<CloudVideo> videos = new ArrayList<>();
        Iterator iterator = item.iterator();

        while (iterator.hasNext()) {
            CloudFile cloudFile = (CloudFile) iterator.next();

            try {
                CloudVideo video = new CloudVideo();
                video.filename = cloudFile.name;
                video.fileId = cloudFile.id;
                video.iconUrl = cloudFile.iconUrl;
                // Names are sliced by fixed position: characters 0-7 give the date, 8-13 the start
                // time and 23-28 the end time, so a name under 29 characters throws and that file
                // is left out.
                video.date = cloudFile.name.substring(0, 8);
                video.startTime = cloudFile.name.substring(8, 14);
                video.endTime = cloudFile.name.substring(23, 29);
                videos.add(video);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the last video is checked: if its end time read as a number is below its start, as
        // with start 235500 and end 000500 (parsed as 500), it is marked isFromLastDay.
        try {
            if (videos.size() > 0) {
                CloudVideo lastVideo = videos.get(videos.size() - 1);
                int startTime = Integer.parseInt(lastVideo.startTime);
                int endTime = Integer.parseInt(lastVideo.endTime);
                if (endTime < startTime) {
                    lastVideo.isFromLastDay = true;
                } else {
                    lastVideo.isFromLastDay = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videos;
    }

    /**
     * 将家庭云文件列表转换为视频数据
     */
    final List<CloudVideo> hxFilesToVideos(List<HXCloudFile> hxFiles) {
        // Uses the same slicing and last-item check as filesToVideos, taking the smart-home file's
        // fileName, fileId and pictureUrl.
        List<CloudVideo> videos = new ArrayList<>();
        for (HXCloudFile hxFile : hxFiles) {
            try {
                CloudVideo video = new CloudVideo();
                video.filename = hxFile.fileName;
                video.fileId = hxFile.fileId;
                video.iconUrl = hxFile.pictureUrl;
                video.date = hxFile.fileName.substring(0, 8);
                video.startTime = hxFile.fileName.substring(8, 14);
                video.endTime = hxFile.fileName.substring(23, 29);
                videos.add(video);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (videos.size() > 0) {
                CloudVideo lastVideo = videos.get(videos.size() - 1);
                int startTime = Integer.parseInt(lastVideo.startTime);
                int endTime = Integer.parseInt(lastVideo.endTime);
                if (endTime < startTime) {
                    lastVideo.isFromLastDay = true;
                } else {
                    lastVideo.isFromLastDay = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videos;
    }

    /**
     * 视频列表调用结果回调
     */
    public interface VideoResultListener {
        /**
         * Gets one list per date, with one-item placeholder groups for empty or failed days.
         */
        void onVideoGroups(List<List<CloudVideo>> videoGroups);
        void onUrlReady(String playUrl, String fileName, String url, String privateKey);
        void onNetworkError();
        void onUrlError(String fileName, int errorCode, String errorMsg);
        void onSmartHomeError(int errorCode);
    }

    /**
     * 异步获取媒体播放地址
     */
    class MediaUrlTask extends AsyncTask<Void, Void, String> {
        private String url;
        private String fileName;
        private String privateKey;

        MediaUrlTask(String url, String videoName, String privateKey) {
            this.url = url;
            this.fileName = videoName;
            this.privateKey = privateKey;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            ApiReporter.reportRequest("getMedia302Url", "");
            // Runs off the UI thread to follow the redirect from the given url; its return value
            // reaches onPostExecute on the UI thread.
            return AppConfig2.getRedirectUrl(url, false, 1);
        }

        @Override
        protected void onPostExecute(String result) {
            onUrlResolved(result);
        }

        protected void onUrlResolved(String result) {
            super.onPostExecute(result);
            // The resolved address, the file name, the original url and the key go to whichever
            // resultListener the loader holds now; the dialog is closed even when no listener is
            // set.
            if (resultListener != null) {
                resultListener.onUrlReady(result, fileName, url, privateKey);
            }
            hideLoading();
            ApiReporter.reportResult("getMedia302Url", "", 0, url + ", " + result);
        }
    }

    /** 获取文件播放URL */
    public void fetchFileUrl(String deviceId, final VideoResultListener listener, String videoId, String fileId, final String fileName) {
        // FileUrlCallback handles the reply and, on success, starts MediaUrlTask; the dialog stays
        // open until that task or an error closes it.
        this.resultListener = listener;
        showLoading();
        String sessionId = AppUtils.getAccessToken();
        ApiReporter.reportRequest("/app/device/getFileUrlById", "");
        cloudApi.getFileUrl(deviceId, sessionId, videoId, fileId, new FileUrlCallback(this, fileName));
    }

    // Same pattern for a smart-home file's download URL, handled by a FamilyFileUrlCallback built
    // with this loader and the file name.
    public void fetchFamilyDownloadUrl(final VideoResultListener videoResultListener, String deviceId, String fileId, String fileName) {
        this.resultListener = videoResultListener;
        showLoading();
        String sessionId = AppUtils.getAccessToken();
        ApiReporter.reportRequest("/app/tv/getFamilyYunFileDownloadUrl", "");
        cloudApi.getHxFileDownloadUrl(sessionId, deviceId, fileId, new FamilyFileUrlCallback(this, fileName));
    }

    final void hideLoading() {
        // Does nothing when no dialog exists or it is already closed, so callbacks can call it at
        // any point.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // Each call dismisses any earlier dialog before building a new one.
        hideLoading();
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage(mContext.getString(R.string.yj_common_loading));
        loadingDialog.show();
    }

    /**
     * 归并排序列表（按视频开始时间降序）
     * @param videos 待排序的视频列表
     * @return 排序后的列表
     */
    final List<CloudVideo> mergeSortVideos(List<CloudVideo> videos) {
        // Splits at size/2 into subList views, sorts each half recursively and merges them; a list
        // of 0 or 1 items is returned as the same object. For 5 items, the halves hold 2 and 3.
        int size = videos.size();
        List<CloudVideo> result = videos;
        if (size >= 2) {
            int mid = size / 2;
            List<CloudVideo> leftList = videos.subList(0, mid);
            List<CloudVideo> rightList = videos.subList(mid, videos.size());
            result = mergeLists(mergeSortVideos(leftList), mergeSortVideos(rightList));
        }
        return result;
    }

    /**
     * 合并两个已按开始时间降序排列的视频列表
     * @param leftVideos  左侧视频列表
     * @param rightVideos 右侧视频列表
     * @return 合并后的有序列表
     */
    public static List<CloudVideo> mergeLists(List<CloudVideo> leftVideos, List<CloudVideo> rightVideos) {
        // The output is pre-filled with nulls to the combined size so that set can write each
        // position in turn.
        List<CloudVideo> mergedVideos = new ArrayList<>();
        int mergedSize = leftVideos.size() + rightVideos.size();

        for (int i = 0; i < mergedSize; i++) {
            mergedVideos.add(null);
        }

        int leftIdx = 0;
        int rightIdx = 0;
        int mergedIdx = 0;

        while (mergedIdx < mergedSize) {
            try {
                if (leftIdx >= leftVideos.size()) {
                    mergedVideos.set(mergedIdx, rightVideos.get(rightIdx++));
                } else if (rightIdx >= rightVideos.size()) {
                    mergedVideos.set(mergedIdx, leftVideos.get(leftIdx++));
                } else if (Integer.valueOf(leftVideos.get(leftIdx).startTime) < Integer.valueOf(rightVideos.get(rightIdx).startTime)) {
                    mergedVideos.set(mergedIdx, rightVideos.get(rightIdx++));
                } else {
                    mergedVideos.set(mergedIdx, leftVideos.get(leftIdx++));
                }
                mergedIdx++;
            } catch (Exception e) {
                e.printStackTrace();
                mergedVideos.set(mergedIdx, leftVideos.get(leftIdx++));
                mergedIdx++;
            }
        }

        return mergedVideos;
    }
}
