/*
 * Backs a ViewPager that shows a list of cloud photos full screen, one page per file.
 * instantiateItem inflates each page and tags its image view with the page position. When the
 * selected page changes, setPrimaryItem cancels the previous high-priority Glide request, resets
 * the per-load counters and calls loadImage. loadImage starts the speed sampler and the delayed
 * loading overlay, then issues a Glide request. Its PicRequestListener times the load, applies the
 * stored rotation and reports statistics. It retries once on failure, then hides the overlay,
 * sends a delayed message to the caller's handler and queues neighbouring files for preloading.
 * Download progress arrives separately through updateLoadingProgress, and release must be called
 * when leaving the screen.
 */
package com.cn21.ecloud.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.dao.FileListStatusDao;
import com.cn21.ecloud.dao.impl.PhotoFileDaoImpl;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.DebugInfoHelper;
import com.cn21.ecloud.tv.cache.ThumbnailPreloader;
import com.cn21.ecloud.tv.cache.TrafficMonitor;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册使用的ViewPageAdapter，用于管理多张图片
 */
public class PhotoPagerAdapter extends PagerAdapter {
    static String TAG = "YtImageViewPageAdapter";
    
    /**
     * These two values are accepted by setPreviewType. They pick the analytics event names and the
     * preload pattern: auto mode preloads the next two files, manual mode preloads one on each
     * side.
     */
    public static int PREVIEW_MANUAL = 1;
    public static int PREVIEW_AUTO = 2;

    /**
     * This factor is applied to the screen size for the one load that follows an OutOfMemoryError.
     */
    public static float ADJUST_SCALE = AppConfig.lowMemoryScale;
    /**
     * Set by setPrimaryItem and cleared when that page is destroyed. Every overlay update reads
     * through it, so null means there is nothing to draw on.
     */
    View currentView;  //表示当前的View
    BaseActivity activity = null;
    private List<PicFile> picFiles = null;

    private int previewWidth;
    private int previewHeight;
    /**
     * Holds the image view whose IMMEDIATE request is in flight. It is cleared before a new one
     * starts and dropped when its page is destroyed.
     */
    private ImageView pendingImageView;
    /**
     * The caller's handler; it receives retryMessageId once each load finishes or finally fails.
     */
    private Handler mHandler = null;
    /**
     * Negative sentinel for "no page selected". getCurrentFile returns null for it because it
     * fails the >= 0 test.
     */
    private final byte NO_POSITION = (byte) -99;
    //当前显示的索引.
    private int currentPosition = NO_POSITION;
    /**
     * 是否首次读取该图片
     */
    private boolean firstLoad = true;
    /**
     * 在out of memory的异常情况下是否重新尝试读取，只尝试1次
     */
    private boolean retryOnOom = true;
    /**
     * 发生 out of menory异常的情况下，是否需要缩小显示图片的宽高
     */
    private boolean needAdjustSize = false;
    /**
     * 加载的调试信息. url
     */
    private long urlTime = 0;
    /**
     * 下载图片使用的时间
     */
    private long downloadTime = 0;
    /**
     * Bytes per second measured when a download reaches 100%. It is shown divided by 1024 as KB/s.
     */
    private long averageSpeed = 0;
    /**
     * 下载的大小
     */
    private long downloadSize = 0;
    /**
     * 开始加载的时间
     */
    private long loadStartTime = 0;
    /**
     * 用于存储调试信息
     */
    private StringBuilder statsBuilder = new StringBuilder("");
    /**
     * 用于获取实时网速
     */
    long netSpeed = 0;
    /**
     * 加载过程中的平均网速
     */
    long avgNetSpeed = 0;
    /**
     * Shared with NetSpeedRunnable itself, which removes and reposts this same instance.
     */
    Runnable netSpeedRunnable;
    /**
     * 上报预览类型
     */
    private int previewType = 0;
    /**
     * 自定义统计信息
     */
    private HashMap<String, Object> customData = new HashMap<String, Object>(100);
    /**
     * 其它统计信息
     */
    private HashMap<String, Object> extraData = new HashMap<String, Object>(20);
    /**
     * 是否开启自动播放
     */
    private boolean autoPlayEnabled = false;
    /**
     * 是否已发送加载结束的消息
     */
    private Boolean retryPending = false;
    private int retryDelay;
    private int retryMessageId;
    
    /**
     * Receives the neighbouring files after each load, success or failure.
     */
    ThumbnailPreloader preloader;
    private Runnable loadingRunnable;
    /**
     * Stores a rotation angle per file id. A read of -1 means no angle is stored.
     */
    private FileListStatusDao rotationStore;

    /**
     * Drives the on-screen debug text and supplies the network type for reports.
     */
    private DebugInfoHelper statsReporter;

    /**
     *
     * @param activity
     * @param picFiles
     * @param handler 加载结束后接收消息
     * @param retryMessageId 加载结束后发送的消息ID
     * @param retryDelay 发送消息的延时（单位毫秒）
     */
    public PhotoPagerAdapter(BaseActivity activity, List<PicFile> picFiles, Handler handler, int retryMessageId, int retryDelay) {
        this.activity = activity;
        this.picFiles = picFiles;
        this.mHandler = handler;
        this.retryMessageId = retryMessageId;
        this.retryDelay = retryDelay;
        rotationStore = new PhotoFileDaoImpl(activity);
        statsReporter = new DebugInfoHelper(activity);
        preloader = new ThumbnailPreloader(activity);
        // Both runnables keep this adapter and read its package-private fields. That is why
        // activity, currentView, netSpeed and avgNetSpeed are not private.
        netSpeedRunnable = new NetSpeedRunnable(this);
        loadingRunnable = new ShowLoadingRunnable(this);
    }

    /**
     * 获取显示的数量
     */
    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return picFiles != null ? picFiles.size() : 0;
    }

    /**
     * View是否来自Object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object.
        return view == object;
    }

    /**
     * 销毁项
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View child = (View) object;
        // instantiateItem stores the page's ImageView on the root under this tag key. The
        // ImageView stores its position under the same key.
        ImageView imageView = (ImageView) child.getTag(R.drawable.icon);
        if (imageView != null) {
            // Cancels any Glide request for a page that is leaving, so its bitmap is not delivered
            // into a detached view.
            Glide.clear(imageView);
            Logger.w(TAG, "on destroy item ! stop loading img for item : " + imageView.getTag(R.drawable.icon));
        }
        // Forgets the destroyed view so a later cancelPendingLoad does not clear it again.
        if(imageView == pendingImageView){
            pendingImageView = null;
        }
        container.removeView(child);
        // Resetting currentPosition lets setPrimaryItem reload this position if the pager brings
        // it back.
        if (currentPosition == position) {
            currentPosition = NO_POSITION;
            currentView = null;
        }
    }

    /**
     * 设置primary item
     */
    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        // The pager calls this repeatedly for the same page. Comparing with currentPosition makes
        // the load run only once per page change.
        if (container != null && object != null && currentPosition != position) {
            currentPosition = position;
            currentView = (View) object;
            // The previous request is cancelled before the counters are reset and the new load
            // begins, so a late callback from it cannot be timed against the new start.
            cancelPendingLoad();
            resetLoadState();
            loadImage(picFiles.get(position), (View) object, false);
            if (previewType == PREVIEW_AUTO) {
                Analytics.trackCustomEvent(activity, "photo_auto_preview", null, null);
            } else if (previewType == PREVIEW_MANUAL) {
                Analytics.trackCustomEvent(activity, "photo_preview", null, null);
            }
        }
    }

    private void cancelPendingLoad() {
        if(pendingImageView != null){
            Logger.w(TAG, "clear request ! stop loading img for item : " + pendingImageView.getTag(R.drawable.icon));
            Glide.clear(pendingImageView);
            pendingImageView = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.pic_progress_bar, null);
        ((ViewPager) container).addView(rootView);
        // Only in-range positions get the two tags. A page without them yields a null ImageView in
        // loadImage, which then takes its failure branch.
        if (position >= 0 && position < picFiles.size()) {
            PicFile picfile = picFiles.get(position);
            ImageView imageView = (ImageView) rootView
                    .findViewById(R.id.image_view);
            imageView.setTag(R.drawable.icon, position);
            rootView.setTag(R.drawable.icon, imageView);
        }
        return rootView;
    }

    /**
     * 进度
     */
    public void updateLoadingProgress(String url, float progress, long downLoadSize) {
        // 先检查url是否与当前文件匹配
        PicFile curFile = getCurrentFile();
        // Progress for any URL other than the current file's is ignored, which filters out
        // callbacks from pages the user has already left.
        String currentUrl = getPicUrl(curFile, false);
        if (curFile != null && currentView != null && currentUrl.equals(url)) {
            // On completion, downloadTime is measured from loadStartTime, which the listener
            // stamped. For example, 512000 bytes in 2000 ms gives averageSpeed 256000, shown as
            // 250KB/s.
            if (progress == 1.0F) {
                downloadTime = System.currentTimeMillis() - loadStartTime;
                Logger.d(TAG, "downLoadSize:" + downLoadSize);
                Logger.d(TAG, "mDownLoadPicUseTime:" + downloadTime);
                // Skipped when less than 1 ms has passed, to avoid dividing by zero seconds.
                if (downloadTime > 0) {
                    averageSpeed = (long)(downLoadSize / (downloadTime / 1000f));
                }
                downloadSize = downLoadSize;
            }
            this.setProgress(progress);
        }
    }


    /**
     * 返回当前的文件
     */
    public PicFile getCurrentFile() {
        return (currentPosition >= 0 && currentPosition < picFiles.size()) ? picFiles.get(currentPosition) : null;
    }


    /**
     * 获取实时网速
     */
    private void startNetSpeedMonitor(boolean isLoading) {
        if (activity == null || activity.handler == null) {
            return;
        }
        // Each remove-then-post pair restarts its timer. Sampling starts at once, and the overlay
        // appears 500 ms later. stopLoading removes the overlay runnable, so a load that ends
        // within 500 ms never shows it.
        activity.handler.removeCallbacks(netSpeedRunnable);
        activity.handler.post(netSpeedRunnable);
        
        activity.handler.removeCallbacks(loadingRunnable);
        activity.handler.postDelayed(loadingRunnable, 500L);
    }
    
    /**
     * 移除加载图标
     */
    private void stopLoading() { 
        // Nothing happens without a current page, including the traffic reset.
        if (currentView != null) {
            if(activity != null && !activity.isFinishing()){
                activity.handler.removeCallbacks(loadingRunnable);
                activity.handler.removeCallbacks(netSpeedRunnable);
            }
            resetLoadingView(true);
            // A negative speed stops NetSpeedRunnable from rescheduling if a run is already queued
            // past the removal. It also stops setProgress from redrawing the speed.
            netSpeed = -1;
            Logger.d(TAG, "mNetWorkSpeed = -1:");
            TrafficMonitor.getInstance(activity).reset();
        }
    }

    /**
     * Expects currentView to be non-null. hide=false zeroes the percentage but keeps the overlay
     * up, which the first-failure retry relies on.
     */
    private void resetLoadingView(boolean hide) {
        RelativeLayout progress_rll = (RelativeLayout) currentView.findViewById(R.id.loading_rll);
        if (progress_rll != null) {
            setProgress(0);
            if(hide){
                progress_rll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置进度条读取进度.
     *
     * @param progress
     */
    final void setProgress(final float progress) {
        if (currentView != null) {
            RelativeLayout progress_rll = (RelativeLayout) currentView.findViewById(R.id.loading_rll);
            if (progress_rll != null) {
                final TextView progress_tv = (TextView) progress_rll.findViewById(R.id.progress);
                if (progress_tv != null) {
                    // Truncates toward zero: 0.437 becomes 43%. The text is written only while the
                    // overlay is actually shown.
                    final int percent = (int) (100 * progress);
                    if (progress_rll.isShown()) {
                        progress_tv.setVisibility(View.VISIBLE);
                        progress_tv.setText(percent + "%");
                    }
                }
                // Each progress update also refreshes the speed label with the latest sample.
                if (netSpeed >= 0) {
                    showNetSpeed(netSpeed);
                }
            }
        }
    }

    /**
     * 显示图片的方法..
     *
     * @param picFile
     * @param targetView
     */
    private void loadImage(final PicFile picFile,
                           final View targetView, final boolean retryForOom) {
        final BaseActivity display_activity = activity;
        String url = getPicUrl(picFile, retryForOom);
        final ImageView imageView = (ImageView)targetView.getTag(R.drawable.icon);
        
        // The decode size defaults to the full screen. After an OOM, needAdjustSize shrinks only
        // the next attempt and is then cleared. With a 1920x1080 screen and a scale of 0.5, the
        // attempt would use 960x540.
        previewWidth = AppConfig.screenWidth;
        previewHeight = AppConfig.screenHeight;
        if(needAdjustSize){
            previewWidth = (int)(AppConfig.screenWidth * ADJUST_SCALE);
            previewHeight = (int)(AppConfig.screenHeight * ADJUST_SCALE); 
            needAdjustSize = false;
        }
        Logger.d(TAG, "loadImageData use width:" + previewWidth + " mAdjustH:" + previewHeight);
        if (imageView != null && url != null) {
            // Sampling and the delayed overlay start only when there is both a view and a URL to
            // load.
            startNetSpeedMonitor(true);
            int displayIndex = (Integer) imageView.getTag(R.drawable.icon);
            Priority priority = chooseLoadPriority(imageView);
            try {
                // RESULT caches the resized image on disk, override bounds the decode size, and
                // dontTransform leaves the ImageView's own scaling to place the bitmap.
                // Constructing the listener stamps the load start time.
                Glide.with(display_activity).load(url).crossFade()
                .priority(priority).override(previewWidth, previewHeight)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new PicRequestListener(display_activity, picFile, url, imageView))
                .dontTransform().into(imageView);
            } catch (OutOfMemoryError e) {
                needAdjustSize = true;
                // resetLoadState does not touch retryOnOom, so this smaller-size retry happens at
                // most once over the adapter's lifetime. Any later OOM ends the load with a toast.
                if (retryOnOom) {
                    retryOnOom = false;
                    loadImage(picFile, targetView, true);
                }
                else{
                    stopLoading();
                    Analytics.showShortToast(display_activity, "内存不够用了，请清理内存再使用");
                }
                Logger.d(TAG, "loadImageData error !!! Throwable:" + e.getMessage());
            } catch (Throwable e){
                stopLoading();
                Analytics.showShortToast(display_activity, "图片读取失败，请稍后再试");
                Logger.d(TAG, "loadImageData error !!! Throwable:" + e.getMessage());
            }
        }
        else{
            // A missing image view or URL ends loading with the same failure toast.
            stopLoading();
            Analytics.showShortToast(display_activity, "图片读取失败，请稍后再试");
        }
    }

    /**
     * 指定当前加载图片使用的优先级。
     *
     * @param imageView
     * @return
     */
    @NonNull
    private Priority chooseLoadPriority(ImageView imageView) {
        Priority priority;
        int displayIndex = (Integer) imageView.getTag(R.drawable.icon);
        // The page now shown gets IMMEDIATE and becomes pendingImageView, cancelling any earlier
        // one. Other pages get NORMAL.
        if (displayIndex == currentPosition) {
            priority = Priority.IMMEDIATE;
        } else {
            priority = Priority.NORMAL;
        }
        if(Priority.IMMEDIATE == priority){
            cancelPendingLoad();
            pendingImageView = imageView;
        }
        return priority;
    }

    public static String getPicUrl(final PicFile picFile, boolean downsize) {
        String url = null;
        try {
            // Any exception while building the URL is printed and turns into null, including the
            // NullPointerException from a null picFile. loadImage treats null as failure.
            url = UrlBuilder.tagUrl(picFile.getFileId(), "DISPLAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    /**
     * A new listener is created per request and captures the file, URL and view, so callbacks
     * refer to the request that produced them.
     */
    class PicRequestListener implements RequestListener<String, GlideDrawable> {
        private Context context;
        private PicFile file;
        private ImageView imageView;
        private String url;

        public PicRequestListener(Context context, PicFile picFile,
                String url, ImageView imageView) {
            this.context = context;
            this.file = picFile;
            this.url = url;
            this.imageView = imageView;
            loadStartTime = System.currentTimeMillis();
            // In debug mode or with auto-play on, the debug text is blanked for the new load.
            // Otherwise the overlay is hidden.
            if(AppConfig.debugMode || autoPlayEnabled){
                clearStats();
            }
            else{
                pauseReport();
            }
        }

        @Override
        public boolean onException(Exception e,
                String model,
                final Target<GlideDrawable> target,
                boolean isFirstResource) {
            Logger.d(TAG, "loadImageData onException:" + (e == null ? "e = null" : e.getMessage()));
            // Excludes the download phase: 3000 ms elapsed with a 2000 ms download gives 1000 ms.
            // downloadTime stays 0 if progress never reached 100%.
            long loadTime = System.currentTimeMillis() - loadStartTime - downloadTime;
            if (previewType == PREVIEW_AUTO) {
                Analytics.trackCustomEvent(context, "photo_auto_preview_failed", null, null);
            } else if (previewType == PREVIEW_MANUAL) {
                Analytics.trackCustomEvent(context, "photo_preview_failed", null, null);
            }
            Logger.d(TAG, "PicRequestListener:onException:" + (e == null ? "exception:null" : e.getMessage())); 
            collectStats(file, loadTime, urlTime, context, null, false);
            if(AppConfig.debugMode || autoPlayEnabled){
                reportStats();
            }
            reportViewImage(file, url, loadTime, false, e == null ? "e = null" : e.getMessage());
            // The first failure on a page retries once and keeps the overlay visible. firstLoad is
            // set back to true on each page change. A second failure shows a toast, stops loading
            // and notifies the caller.
            if (firstLoad) {
                firstLoad = false;
                resetLoadingView(false);
                // The retry targets currentView, the page now current, rather than the listener's
                // own image view.
                PhotoPagerAdapter.this.loadImage(file, currentView, true);
                Logger.d(TAG, "mFirstLoad loadImageData...");
            } else {
                //toast图片加载失败 请稍后再试
                Analytics.showShortToast(context, "图片读取失败，请稍后再试");
                Logger.d(TAG,"图片读取失败，请稍后再试");
                stopLoading();
                if (mHandler != null) {
                    // retryPending is only ever set to true, here and after success; isRetrying
                    // exposes it. Removing the message before sending keeps only one delayed
                    // message queued.
                    retryPending = true;
                    mHandler.removeMessages(retryMessageId);
                    mHandler.sendEmptyMessageDelayed(retryMessageId, retryDelay);
                }
            }
            preloadAdjacent();
            // Returning false leaves Glide's default handling in place.
            return false;
        }

        @Override
        public boolean onResourceReady(
                GlideDrawable resource,
                String model,
                final Target<GlideDrawable> target,
                boolean isFromMemoryCache,
                boolean isFirstResource) {
            
            long loadTime = System.currentTimeMillis() - loadStartTime - downloadTime;
            Logger.d(TAG, "loadImageData:useTime:" + loadTime);
            collectStats(file, loadTime, 0, context, resource, true);
            // The stored angle is applied to the freshly shown image; -1, meaning none stored,
            // becomes 0.
            int rotation = rotationStore.countFiles(file.getFileId());
            if(rotation == -1){
                rotation = 0;
                Logger.i(TAG, "Get photo rotate from API, fileId:" + file.getFileId() + ", rotate:" + rotation);
            }
            imageView.setRotation(rotation);
            if(AppConfig.debugMode || autoPlayEnabled){
                reportStats();
            }
            reportViewImage(file, url, loadTime, true, null);
            // Identity comparison: the ready flag is set only while this listener's file is still
            // the current one.
            if (file == getCurrentFile()) {
                currentPictureReady = true;
            }
            // Hides the overlay and ends speed sampling before the caller is notified.
            stopLoading();
            if (mHandler != null) {
                retryPending = true;
                mHandler.removeMessages(retryMessageId);
                mHandler.sendEmptyMessageDelayed(retryMessageId, retryDelay);
            }
            preloadAdjacent();
            return false;
        }
    }

    /**
     * Rebuilds the debug text and both report maps from scratch on each call. reportStats shows
     * the text, and reportViewImage sends the maps, so it must run after this.
     */
    private void collectStats(final PicFile file, final long loadTime, final long urlTime, final Context context,
            GlideDrawable resource, boolean success) {
        statsBuilder.setLength(0);
        customData.clear();
        extraData.clear();
        statsBuilder.append("\nId : ").append(file.getFileId());
        if(success){
            statsBuilder.append(";\nnprvRes : ").append(previewWidth + " x " + previewHeight);
            customData.put("previewResolution", previewWidth + " x " + previewHeight);
        }
        // Records success as 1 or 0 under this key.
        extraData.put("previewType", success ? 1 : 0);
        if(resource != null){
            statsBuilder.append(";\nldRes : ").append(resource.getIntrinsicWidth() + " x " + resource.getIntrinsicHeight());
            customData.put("prviewResolution", resource.getIntrinsicWidth() + " x " + resource.getIntrinsicHeight());
        }
        // Integer division: 1536000 bytes is written as 1500KB.
        statsBuilder.append(";dlSize:").append(downloadSize / 1024 + "KB");
        customData.put("downLoadSize", downloadSize / 1024 + "KB");
        statsBuilder.append("; fileSize:").append(file.getFileSize() / 1024).append("KB");
        if(!success){
            statsBuilder.append(";\ngetUrlTime:").append(urlTime + " ms");
            extraData.put("getDownloadUrlTime", urlTime);
        }
        else{
            statsBuilder.append(";\n");
        }
        statsBuilder.append("; loadTime:").append(loadTime + " ms");
        statsBuilder.append(";  dlTime: ").append(downloadTime + " ms");
        // The sum equals the total time since the load started, because loadTime already had
        // downloadTime subtracted. For example, 1000 + 2000 gives 3000.
        extraData.put("loadPictureTime", downloadTime + loadTime);
        statsBuilder.append(";avgSpd : ").append(averageSpeed / 1024 + "KB/s");
        customData.put("averageNetSpeed", averageSpeed / 1024 + "KB/s");
        statsBuilder.append(";\npxytrace:").append(AppConfig.proxyTrace);
    }
    
    public void reportStats(){
        if(statsReporter != null){
            statsReporter.showDebugInfo(statsBuilder.toString());
        }
    }

    public void clearStats(){
        if(statsReporter != null){
            statsReporter.showDebugInfo("");
        }
    }

    public void pauseReport(){
        // Hides the overlay only when it is currently shown.
        if(statsReporter != null && statsReporter.isDebugShown()){
            statsReporter.hideDebugInfo();
        }
    }
    
    public boolean isReportRunning(){
        return statsReporter != null ? statsReporter.isDebugShown() : false;
    }

    // The names the remote's key sequence uses for the stats overlay.
    public void setOverlayEnabled(boolean enabled) {
        // Turning the overlay on sets the same flag as auto-play, which makes each load blank and
        // then show its statistics.
        setAutoPlay(enabled);
    }

    public void showOverlay() {
        reportStats();
    }

    public void hideOverlay() {
        pauseReport();
    }

    public boolean isOverlayShowing() {
        return isReportRunning();
    }

    /** Whether the current page's picture has been shown. */
    boolean currentPictureReady;

    /**
     * True once the current page's image has arrived. It is cleared on every page change.
     */
    public boolean isCurrentPictureReady() {
        return currentPictureReady;
    }

    /**
     * 表示退出显示图片的时候，释放相关资源的操作
     */
    public void release() {
        // Handler callbacks are removed only while the activity is not finishing. The traffic
        // monitor is reset regardless.
        autoPlayEnabled = false;
        if (statsReporter != null) {
            statsReporter.destroy();
        }
        TrafficMonitor.getInstance(activity).reset();
        if(activity != null && !activity.isFinishing()){
            activity.handler.removeCallbacks(netSpeedRunnable);
            customData.clear();
            extraData.clear();
        }
    }

    /**
     * Runs on every page change before loading. Outside debug mode it hides the overlay and turns
     * auto-play off, so a caller that wants statistics must enable them again after the page
     * changes.
     */
    private void resetLoadState() {
        currentPictureReady = false;
        firstLoad = true;
        downloadTime = 0;
        averageSpeed = 0;
        downloadSize = 0;
        statsBuilder.setLength(0);
        needAdjustSize = false;
        if(!AppConfig.debugMode){
            pauseReport();
            autoPlayEnabled = false;
        }
    }

    /**
     * The input is treated as KB/s. Values of 1024 and above are shown in whole MB by integer
     * division: 1536 shows 1MB/s, while 800 shows 800KB/s.
     */
    public void showNetSpeed(long netSpeed) {
        if(currentView != null){
            RelativeLayout progress_rll = (RelativeLayout) currentView.findViewById(R.id.loading_rll);
            if(progress_rll != null){
                TextView netspeed_tv = (TextView)progress_rll.findViewById(R.id.netspeed_tv);
                if(netspeed_tv != null && progress_rll.isShown()){
                    netspeed_tv.setVisibility(View.VISIBLE);
                    StringBuilder speed = new StringBuilder();
                    if(netSpeed >= 1024){
                        speed.append(netSpeed/1024).append("MB/s");
                    }
                    else{
                        speed.append(netSpeed).append("KB/s");
                    }
                    netspeed_tv.setText(speed.toString());
                }
            }
        }
    }

    /**
     * Sends one viewImage event per load outcome. customData is handed to the reporter before the
     * emptiness check, and extraData's entries are merged into the top level of the event.
     */
    private void reportViewImage(PicFile file, String url, long loadTime, boolean success, String errorMessage) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("result", success ? 1 : 0);
        maps.put("loadMilliTime", loadTime);
        if(errorMessage != null){
            maps.put("errorMsg", errorMessage);
        }
        if(file != null){
            maps.put("fileId", file.getFileId());
        }
        if(url != null){
            maps.put("url", url);
        }
        if(statsReporter != null){
            maps.put("netWorkType", statsReporter.getNetworkType());
            statsReporter.attachDebugData(customData);
        }
        if(!customData.isEmpty()){
            maps.put("customData", customData);
        }
        if(!extraData.isEmpty()){
            maps.putAll(extraData);
        }
        UserActionReportHelper.reportAction("viewImage", maps);
    }

    public void setAutoPlay(boolean autoPlay) {
        autoPlayEnabled = autoPlay;
    }

    /**
     * Checked again on every page change and load outcome, so changing it affects the next event
     * and preload.
     */
    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }
    
    /**
     * The angle is relative. It is added to the stored angle when one exists and the cumulative
     * result is stored back, so a stored 90 plus 90 saves and animates to 180.
     */
    public void rotate(int angle) {
        PicFile curFile = getCurrentFile();
        if(currentView != null && curFile != null){
            ImageView imageView = (ImageView)currentView.findViewById(R.id.image_view);
            int rotation = rotationStore.countFiles(curFile.getFileId());
            if(rotation != -1){
                angle = angle + rotation;
            }
            rotationStore.updateStatus(curFile.getFileId(), angle);
            Logger.d(TAG, "Update photo rotate, fileId:" + curFile.getFileId() + ", rotate:" + angle);
            imageView.animate().rotation(angle).setDuration(400).start();
            // Rescaling needs the image's intrinsic size, so it is skipped until an image is
            // shown.
            if(imageView.getDrawable() != null){
                scaleForRotation(imageView, imageView.getDrawable(), angle);
            }
        }
    }

    private void scaleForRotation(ImageView imageView, Drawable drawable, int rotation) {
        boolean switched;
        // Multiples of 180 keep the original orientation. Any other angle swaps width and height
        // for the fit calculation.
        if((rotation + 360 * 10) % 180 == 0){
            switched = false;
        }
        else{
            switched = true;
        }
        int realWidth = switched ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
        int realHeight = switched ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();

        float scaleWidth = realWidth * 1.0f /AppConfig.screenWidth;
        float scaleHeight = realHeight * 1.0f /AppConfig.screenHeight;
        float originWidth = drawable.getIntrinsicHeight() * 1.0f/AppConfig.screenHeight;
        // Shrinks only a sideways image whose rotated height overflows the screen. For a 1920x1080
        // image on a 1920x1080 screen rotated 90, scaleHeight is 1920/1080 ≈ 1.78 and originWidth
        // is 1. The ratio 0.5625 then brings the rotated height back to 1080.
        if(scaleHeight > scaleWidth && scaleHeight > 1 && scaleHeight > originWidth && switched){
            float scaleRatio = 1 / scaleHeight;
            imageView.animate().scaleX(scaleRatio).scaleY(scaleRatio).start();
        }
        else{
            imageView.animate().scaleX(1).scaleY(1).start();
        }
    }

    public boolean isRetrying() {
        return retryPending;
    }    

    private void preloadAdjacent() {
        // Auto mode preloads the next two files, and manual mode the next and previous one. At
        // position 5, auto queues 6 and 7 while manual queues 6 then 4. At either end of the list,
        // only the existing side is queued.
        if(previewType == PREVIEW_AUTO){
            ArrayList<File> files = getNextFiles(currentPosition + 1, 2);
            preloader.addToLoadQueue(files);
        }
        else{
            ArrayList<File> nextFiles = getNextFiles(currentPosition + 1, 1);
            ArrayList<File> prevFiles = getPrevFiles(currentPosition - 1, 1);
            ArrayList<File> files = null;
            if(nextFiles != null){
                if(prevFiles != null){
                    nextFiles.addAll(prevFiles);
                }
                files = nextFiles;
            }
            else{
                files = prevFiles;
            }
            preloader.addToLoadQueue(files);
        }
    }

    private ArrayList<File> getNextFiles(int position, int count) {
        ArrayList<File> nextFiles = null;
        // Returns null when the start is past the end. Otherwise it returns up to count files,
        // clipped at the end of the list.
        if(picFiles != null && picFiles.size() > 0 && position < picFiles.size()){
            nextFiles = new ArrayList<File>();
            List<PicFile> nextList = new ArrayList<PicFile>();
            for(int next = position, copiedCount = 0; next < picFiles.size() && copiedCount < count; copiedCount++, next++){
                nextList.add(picFiles.get(next));
            }
            nextFiles = AppUtil.picFilesToFiles(nextList);
        }
        return nextFiles;
    }
    
    private ArrayList<File> getPrevFiles(int position, int count) {
        ArrayList<File> prevFiles = null;
        // Walks backwards from position and returns null for a negative start. A start beyond the
        // end yields an empty list.
        if(picFiles != null && picFiles.size() > 0 && position >= 0){
            List<PicFile> prevList = new ArrayList<PicFile>();
            for(int prev = position, copiedCount = 0; prev >= 0 && copiedCount < count && prev < picFiles.size(); copiedCount++, prev--){
                prevList.add(picFiles.get(prev));
            }
            prevFiles = AppUtil.picFilesToFiles(prevList);
        }
        return prevFiles;
    }
}
