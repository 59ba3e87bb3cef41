/*
 * Pages a list of cloud photo File items through a ViewPager and loads each page's picture with
 * Glide once that page becomes the primary item. setPrimaryItem records the page, cancels the
 * previously tracked request, resets per-page state and starts loadImage for the display url, or
 * loadScreenImage in full screen mode. Each request carries an ImageLoadListener. On success it
 * applies the stored rotation, fills the debug text, reports timing, posts the host handler
 * message and queues neighbouring files for preload. On failure it refetches the source url,
 * reloads once, or gives up with a toast. The loading overlay is shown and hidden through
 * runnables posted to activity.handler, and updateLoadingProgress feeds it percentage and speed.
 * currentPosition, currentPageView, loadingImageView and the timing counters are shared by all of
 * these paths.
 */
package com.cn21.ecloud.tv.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cn21.common.utils.DurationFormatter;
import com.cn21.common.utils.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.dao.FileListStatusDao;
import com.cn21.ecloud.dao.impl.PhotoFileDaoImpl;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.DebugInfoHelper;
import com.cn21.ecloud.tv.cache.ThumbnailPreloader;
import com.cn21.ecloud.tv.cache.TrafficMonitor;
import com.cn21.ecloud.tv.music.MusicUrlFetcher;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.FileUtils;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewPageAdapter extends PagerAdapter {
    /**
     * launchMode is compared with MODE_FULL_SCREEN and MODE_FOURTH, and previewMode with
     * MODE_MANUAL and MODE_AUTO; these are plain mutable statics, not constants.
     */
    public static int MODE_MANUAL = 1;
    public static int MODE_AUTO = 2;
    public static int MODE_THIRD = 3;
    public static int MODE_FOURTH = 4;
    public static int MODE_FULL_SCREEN = 5;

    /**
     * Read once when the class loads; when needScale is set, loadImage multiplies the screen size
     * by it, so a 1920x1080 screen with a scale of 0.5 loads at 960x540 (the int compound
     * assignment truncates).
     */
    public static float ZOOM_SCALE = AppConfig.zoomScale;

    static String TAG = "ImageViewPageAdapter";
    BaseActivity activity = null;

    /**
     * The byte -99 widens to int; any negative value makes getCurrentFile return null, so this
     * marks "no primary page".
     */
    private final byte noPosition = -99;
    private int currentPosition = noPosition;
    private int previewMode = 0;
    private List<File> files = null;
    /**
     * Allows exactly one automatic reload after a failed load in onException; resetState sets it
     * back for every new page.
     */
    private boolean firstLoad = true;
    /**
     * Stays null with the two-argument constructor, so no delayed message is ever posted after a
     * load in that case.
     */
    private Handler mHandler = null;

    // image view whose request is running; cleared when that request is cancelled
    private View loadingImageView;

    /**
     * The default -1 matches none of the MODE_ values, so non-full-screen paths are taken until
     * setLaunchMode is called.
     */
    int launchMode = -1;
    private int displayType;
    /**
     * Shown after a 500 ms delay by scheduleLoadingView; hideLoadingView removes it, so loads that
     * finish quickly never show the overlay.
     */
    private Runnable showLoadingRunnable = new LoadingShowTask(this);
    Runnable hideLoadingRunnable = new HideLoadingRunnable(this);
    /**
     * Root view of the primary page, or null after destroyItem removes that page; most UI helpers
     * return early on null.
     */
    View currentPageView;
    /**
     * Limits the out-of-memory retry in loadImage to one per page; resetState re-arms it.
     */
    boolean allowRetry = true;
    /**
     * Last requested decode size; fillDebugInfo writes it as the preview resolution.
     */
    int loadWidth;
    int loadHeight;
    boolean needScale = false;

    /**
     * Chooses which url updateLoadingProgress matches: the display url when false, the source url
     * when true.
     */
    private boolean useDownloadUrl = false;
    private boolean debugInfoVisible = false;

    private MusicUrlFetcher fileUrlFetcher = new MusicUrlFetcher();
    /**
     * Reset to 0 by loadScreenImage and written into the debug text and analytics as getUrlTime
     * for original loads.
     */
    long urlFetchTime = 0;

    private FileListStatusDao fileListStatusDao;

    /**
     * Delay and message code used with mHandler after each finished load; both stay 0 with the
     * short constructor.
     */
    private int retryDelayMs;
    private int retryMessageWhat;

    /**
     * Set only when progress reaches 1.0; listeners subtract it from elapsed time so loadTime
     * covers decoding and display, not transfer.
     */
    private long downloadTime = 0;
    private long averageSpeed = 0;
    private long downloadSize = 0;
    private long loadStartTime = 0;
    /**
     * Rebuilt from scratch by fillDebugInfo and cleared by resetState, so showDebugInfo always
     * shows the latest result or nothing.
     */
    private StringBuilder debugInfo = new StringBuilder("");
    /**
     * Set to -1 by hideLoadingView, which stops setProgress from refreshing the speed text.
     */
    long netSpeed = 0;
    long lastNetSpeed = 0;
    /**
     * customData is nested under "customData" in the load report, while analyticsData entries are
     * merged into the top level of the same map.
     */
    private HashMap<String, Object> customData = new HashMap<>(64);
    private HashMap<String, Object> analyticsData = new HashMap<>(32);
    /**
     * Set true whenever a load result posts retryMessageWhat to mHandler.
     */
    private Boolean retryScheduled = false;
    AnimatorSet mAnimatorSet = null;
    private DebugInfoHelper debugInfoView;
    /**
     * Its queue is cleared as each ImageLoadListener is built and refilled by preloadNeighbors
     * once a result arrives, so preloads don't compete with the visible load.
     */
    private ThumbnailPreloader preloadManager;

    /**
     * Without a handler, finished loads post no message and isRetryScheduled stays false.
     */
    public ImageViewPageAdapter(BaseActivity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
        fileListStatusDao = new PhotoFileDaoImpl(activity);
        debugInfoView = new DebugInfoHelper(activity);
        preloadManager = new ThumbnailPreloader(activity);
    }

    /**
     * handler receives retryMessageWhat after delayMs each time a load succeeds or finally fails.
     */
    public ImageViewPageAdapter(BaseActivity activity, List<File> files, Handler handler, int retryMessageWhat, int delayMs) {
        this.activity = activity;
        this.files = files;
        this.mHandler = handler;
        this.retryMessageWhat = retryMessageWhat;
        this.retryDelayMs = delayMs;
        fileListStatusDao = new PhotoFileDaoImpl(activity);
        debugInfoView = new DebugInfoHelper(activity);
        preloadManager = new ThumbnailPreloader(activity);
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages.
        return files != null ? files.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
    	// The root's R.drawable.icon_photo tag holds its ImageView, set by instantiateItem;
    	// clearing cancels any running Glide request for that view.
    	View view = (View) object;
    	ImageView imgView = (ImageView) view.getTag(R.drawable.icon_photo);
    	if (imgView != null) {
    		Glide.clear(imgView);
    		Logger.w(TAG, "on destroy item ! stop loading img for item : " + imgView.getTag(R.drawable.icon_photo));
		}
    	
    	// Dropping the reference keeps cancelPendingLoad from clearing a view that has already
    	// left the pager.
    	if (imgView == loadingImageView) {
    		loadingImageView = null;
        }
    	
    	container.removeView((View) object);
    	
    	// Forgetting the position lets a later setPrimaryItem on the same index reload, and makes
    	// getCurrentFile return null meanwhile.
    	if (currentPosition == position) {
    		currentPosition = noPosition;
    		currentPageView = null;
		}
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    	
    	// only react when the primary page actually changes
        if (container == null || object == null || currentPosition == position) return;
    	
        currentPosition = position;	
        currentPageView = (View) object;

        // Clears the previous page's IMMEDIATE request before the new page starts its own.
        cancelPendingLoad();

        // Per-page flags must be fresh before the new listener is created, since it reads
        // firstLoad, downloadTime and debugInfoVisible.
        resetState();
        File file = files.get(position);

        // Full screen goes straight to the source url; other modes start with the display url.
        if (launchMode == MODE_FULL_SCREEN) {
            loadScreenImage();
        } else {
            loadImage(file, (View) object, false);
        }

        if (previewMode == MODE_AUTO) {
            Analytics.trackCustomEvent(activity, "photo_auto_preview", null, null);
        } else if (previewMode == MODE_MANUAL) {
            Analytics.trackCustomEvent(activity, "photo_preview", null, null);
        }
    }

    private void cancelPendingLoad() {
        if (loadingImageView != null) {
   		 	Logger.w(TAG, "clear request ! stop loading img for item : " + loadingImageView.getTag(R.drawable.icon_photo));
            Glide.clear(loadingImageView);
            loadingImageView = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added by hand, which is why destroyItem removes the same
        // root view.
        View root = activity.getLayoutInflater().inflate(R.layout.pic_progress_bar, null);
        ((ViewPager) container).addView(root);

        // Out-of-range positions get a bare root with no tags; loadImage then finds no ImageView
        // and shows its data toast.
        if (position < 0 || position >= files.size()) {
            return root;
        }

        File file = files.get(position);
        ImageView imgView = (ImageView) root.findViewById(R.id.image_view);
        // the position is compared with the current page to pick the load priority
        imgView.setTag(R.drawable.icon, position);
        // Links the root to its ImageView so destroyItem, loadImage and resetViewTransform can
        // reach it without findViewById.
        root.setTag(R.drawable.icon_photo, imgView);
        return root;
    }

    /**
     * degree is added to the rotation already stored for the file (countFiles returns -1 when none
     * exists), and the sum is saved; stored 90 plus rotate(90) saves and animates 180. The view is
     * then shrunk or restored so the turned picture fits.
     */
    public void rotate(int degree) {
        File mCurrentFile = getCurrentFile();
        if (currentPageView != null && null != mCurrentFile) {
            ImageView imageView = (ImageView) currentPageView.findViewById(R.id.image_view);
            int rotation = fileListStatusDao.countFiles(mCurrentFile.id);
            if(rotation!=-1) {
                degree+=rotation;
            }
            fileListStatusDao.updateStatus(mCurrentFile.id,degree);
            Logger.d(TAG,"Update photo rotate, fileId:"+mCurrentFile.id+", rotate:"+degree);
            imageView.animate().rotation(degree) 
            .setDuration(400).start();
            if (imageView.getDrawable() != null) {
                applyRotationScale(imageView, imageView.getDrawable(), degree);
            }
        }
    }

    /**
     * speed is the fraction loaded from 0 to 1, and url tells which request reported it; updates
     * for urls other than the active one are ignored.
     */
    public void updateLoadingProgress(String url, float speed, long downLoadSize) {
        File mCurrentFile = getCurrentFile();
        // A null file is safe here because getImageUrl catches the NullPointerException and
        // returns null, and the next check then returns.
        String imageUrl = getImageUrl(mCurrentFile, false);
        if (null == mCurrentFile || currentPageView == null) {
            return;
        }
        String thumbnailUrl = UrlBuilder.sourceUrl(mCurrentFile.id, mCurrentFile.sourceUrl, launchMode == MODE_FULL_SCREEN);

        if ((!useDownloadUrl && imageUrl.equals(url)) || (useDownloadUrl && thumbnailUrl != null && thumbnailUrl.equals(url))) {
        	// A value of exactly 1.0 marks completion, so transfer time and average speed are
        	// fixed once: 512000 bytes in 2000 ms give 256000 bytes per second, shown later as
        	// 250KB/s.
        	if (speed == 1.0f) {
                downloadTime = System.currentTimeMillis() - loadStartTime;
                Logger.d(TAG, "downLoadSize:" + downLoadSize);
                Logger.d(TAG, "mDownLoadPicUseTime:" + downloadTime);

                // A zero-millisecond transfer is skipped so no division by zero occurs.
                if (downloadTime > 0) {
                    averageSpeed = (long)(downLoadSize / (downloadTime / 1000f));
                }
                downloadSize = downLoadSize;
            }
            setProgress(speed);
        }
    }

    public File getCurrentFile() {
        // Null while no page is primary (noPosition) or when the index no longer fits the list.
        return currentPosition >= 0 && currentPosition < files.size() ? files.get(currentPosition) : null;
    }

    /**
     * Hides the overlay at once, then shows it after 500 ms; removing callbacks first keeps
     * repeated calls from stacking runnables. If hideLoadingView runs within those 500 ms, it
     * removes the pending show.
     */
    final void scheduleLoadingView(boolean primaryLoad) {
        if (activity != null && activity.handler != null) {
            activity.handler.removeCallbacks(hideLoadingRunnable);
            activity.handler.post(hideLoadingRunnable);
            activity.handler.removeCallbacks(showLoadingRunnable);
            activity.handler.postDelayed(showLoadingRunnable, 500);
        }
    }

    final void hideLoadingView() {
        // With no current page, the pending runnables stay queued.
        if (currentPageView == null) {
            Logger.d(TAG, "error !!! mCurrContentView == null");
            return;
        }

        if (activity != null && !activity.isFinishing()) {
            activity.handler.removeCallbacks(showLoadingRunnable);
            activity.handler.removeCallbacks(hideLoadingRunnable);
        }

        RelativeLayout progressBarRlt = (RelativeLayout) currentPageView.findViewById(R.id.loading_rll);

        if (progressBarRlt != null) {
            // The text is reset to 0% before the overlay is hidden, so the next showing starts
            // clean.
            setProgress(0);
            progressBarRlt.setVisibility(View.GONE);
            Logger.d(TAG, "progressBarRlt.setVisibility GONE");
        }
        // Resetting TrafficMonitor and netSpeed here keeps the next page's speed from starting
        // with this page's readings.
        netSpeed = -1;
        Logger.d(TAG, "mNetWorkSpeed = -1:");
        TrafficMonitor.getInstance(activity).reset();
    }

    /**
     * speed is a fraction, so 0.37 shows "37%"; text changes only while the overlay is visible,
     * and the speed line is refreshed only while netSpeed is not negative.
     */
    final void setProgress(float speed) {
    	if (currentPageView != null) {
            Logger.d(TAG, "progress:" + speed);
            RelativeLayout progressBarRlt = (RelativeLayout) currentPageView.findViewById(R.id.loading_rll);
            if(progressBarRlt!=null){
            TextView progressTv = (TextView) progressBarRlt.findViewById(R.id.progress);
            if (progressTv != null) {
                int progress = (int) (speed * 100);
                if (progressBarRlt.isShown()) {
                    progressTv.setVisibility(View.VISIBLE);
                    progressTv.setText(progress + "%");
                }
            }
            if (netSpeed >= 0) {
                updateNetSpeed(netSpeed);
            }
        }
    }
    }

    void loadImage(File photoFile, View view, boolean reload) {
        BaseActivity context = activity;
        Logger.d("",
        "file:"+photoFile.id+"fileName:" +
                photoFile.name+" start loadImageData time:" + DurationFormatter.currentTime());
        String imageUrl = getImageUrl(photoFile, reload);
        // A null view falls back to the current page, which is how onException and onResourceReady
        // reload.
        view = view==null?currentPageView:view;
        ImageView imgView = (ImageView) view.getTag(R.drawable.icon_photo);
        // The size starts from the full screen on every call, so a reduced size lasts only for the
        // reload that follows an out-of-memory error.
        loadWidth = AppConfig.screenWidth;
        loadHeight = AppConfig.screenHeight;

        // needScale is set by the out-of-memory catch below; it is cleared at once so only that
        // one reload is reduced.
        if (needScale) {
            loadWidth *= ZOOM_SCALE;
            loadHeight *= ZOOM_SCALE;
            needScale = false;
        }

        Logger.d(TAG, "loadImageData use width:" + loadWidth + " mAdjustH:" + loadHeight);

        if (imgView != null && imageUrl != null) {

            scheduleLoadingView(true);

            int tag = (int) imgView.getTag(R.drawable.icon);
            // For the current page, this also cancels the previously tracked request and records
            // imgView as the one loading.
            Priority priority = pickPriority(imgView);
            // RESULT caching stores the resized result; override asks Glide to decode at screen
            // size rather than full resolution.
            DrawableRequestBuilder<String> asset = Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .listener(new ImageLoadListener(context, photoFile, imageUrl, imgView, false, false))
                    .override(loadWidth, loadHeight)
                    .priority(priority)
                    .crossFade()
                    .dontAnimate();

            if (!needScale) {
                asset.dontTransform();
            }

            // The first OutOfMemoryError reloads at the ZOOM_SCALE size with allowRetry spent; a
            // second one on the same page gives up with a toast and hides the overlay.
            try {
                asset.into(imgView);
            } catch (OutOfMemoryError error) {
                needScale = true;
                if (allowRetry) {
                    allowRetry = false;    // retry once with a smaller size
                    loadImage(photoFile, view, true);
                } else {
                    hideLoadingView();
                    Analytics.showShortToast(context, "内存不够用了，请清理内存再使用");
                }

                Logger.d(TAG, "loadImageData error !!! Throwable:" + error.getMessage());
            } catch (Throwable throwable) {
                hideLoadingView();
                Analytics.showShortToast(context, "网络异常了，请稍后再试");
                Logger.d(TAG, "loadImageData error !!! Throwable:" + throwable.getMessage());
            }
        } else {
            hideLoadingView();
            Analytics.showShortToast(context, "数据异常，请稍后再试");
        }
    }

    /**
     * Loads the original through the source url. With no sourceUrl yet, it asks fileUrlFetcher
     * first and hands UrlFetchCallback the view and priority; otherwise it loads at once. Its
     * listener has useCacheFallback set, so a failure nulls sourceUrl and calls this method again,
     * which then takes the fetch branch. Unlike loadImage, needScale is not cleared here.
     */
    public void loadImageFromUrl() {
        BaseActivity context = activity;
        loadWidth = AppConfig.screenWidth;
        loadHeight = AppConfig.screenHeight;
        // From here on updateLoadingProgress matches the source url, not the display url.
        useDownloadUrl = true;
        if (needScale) {
            loadWidth *= ZOOM_SCALE;
            loadHeight *= ZOOM_SCALE;
        }

        Logger.d(TAG, "loadImageLoadUrlData use width:" + loadWidth + " mAdjustH:" + loadHeight);

        if (currentPageView == null) {
            Logger.d(TAG, "error !! mCurrContentView == null");
            Analytics.showShortToast(activity, "图片读取失败，请稍后再试");
            hideLoadingView();
            return;
        }

        ImageView imageView = (ImageView) currentPageView.findViewById(R.id.image_view);

        Priority priority = pickPriority(imageView);
        final File file = getCurrentFile();
        if (file == null) {
            Analytics.showShortToast(activity, "图片读取失败，请稍后再试");

            Logger.d(TAG, "error !! file == null");
            hideLoadingView();
            return;
        }

        scheduleLoadingView(false);

        if (TextUtils.isEmpty(file.sourceUrl)) {
            UrlFetchCallback urlFetchCallback = new UrlFetchCallback(this, context, file, priority, imageView);
            fileUrlFetcher.fetchUrl(file.id, urlFetchCallback);
        } else {
            String imageUrl = UrlBuilder.sourceUrl(file.id, file.sourceUrl, launchMode == MODE_FULL_SCREEN);
            // Uses UrlModelLoaderFactory instead of Glide's default loader and sets no override,
            // so the decoded size is left to Glide.
            Glide.with(context)
                    .using(new UrlModelLoaderFactory())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .listener(new ImageLoadListener(context, file, imageUrl, imageView, true, true))
                    .crossFade()
                    .priority(priority)
                    .into(imageView);
            Logger.d(TAG, "loadImageLoadUrlData use download cache file");
        }
    }

    /**
     * Full-screen path: loads the source url at screen size through the default loader. The
     * listener is marked as a download-url load without the cache fallback, so failures go
     * straight to reporting, and onException skips its reload in this mode. A null current file
     * throws inside the try and ends in the generic toast.
     */
    private void loadScreenImage() {
        BaseActivity context = activity;
        ImageView imageView = (ImageView) currentPageView.findViewById(R.id.image_view);
        Priority priority = pickPriority(imageView);

        final File file = getCurrentFile();
        // Clearing urlFetchTime makes the debug text report 0 ms for url fetching on this path.
        urlFetchTime = 0;
        useDownloadUrl = true;
        loadWidth = AppConfig.screenWidth;
        loadHeight = AppConfig.screenHeight;
        scheduleLoadingView(true);

        try {
            String imageUrl = UrlBuilder.sourceUrl(file.id, file.sourceUrl, launchMode == MODE_FULL_SCREEN);
            Logger.d(TAG, "imageUrl:" + imageUrl);
            Glide.with(context)
                    .load(imageUrl)
                    .crossFade()
                    .priority(priority)
                    .override(loadWidth, loadHeight)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .listener(new ImageLoadListener(context, file, imageUrl, imageView, true, false))
                    .into(imageView);
        } catch (OutOfMemoryError error) {
            hideLoadingView();
            Analytics.showShortToast(context, "内存不够用了，请清理内存再使用");
            Logger.d(TAG, "loadScreenImageData error !!! Throwable:" + (error == null ? "error = null" : error.getMessage()));
        } catch (Throwable throwable) {
            hideLoadingView();
            Analytics.showShortToast(context, "图片读取失败，请稍后再试");
            Logger.d(TAG, "loadScreenImageData error !!! Throwable:" + (throwable == null ? "e = null" : throwable.getMessage()));
        }
    }

    @NonNull
    private Priority pickPriority(ImageView imgView) {
        Priority priority = Priority.NORMAL;
        int tag = (int) imgView.getTag(R.drawable.icon);
        if (Priority.IMMEDIATE == (priority = tag == currentPosition ? Priority.IMMEDIATE : priority)) {
            cancelPendingLoad();
            loadingImageView = imgView;
        }
        return priority;
    }

    private void applyRotationScale(ImageView imageView, Drawable drawable, int rotation) {
        // Adding 3600 keeps the remainder non-negative for turns down to -3600: -90 gives 3510 %
        // 180 = 90, a quarter turn.
        boolean mRotationChanged = (rotation + 3600) % 180 != 0;
        float scaleX = 1f;
        float scaleY = 1f;
        // On a quarter turn the drawable's width and height swap places before being compared with
        // the screen.
        int imageWidth = !mRotationChanged ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
        int imageHeight = !mRotationChanged ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
        float scale = 1f * imageWidth / AppConfig.screenWidth;
        float heightScale = 1f * imageHeight / AppConfig.screenHeight;
        float unrotatedHeightScale = 1f * drawable.getIntrinsicHeight() / AppConfig.screenHeight;

        // The image is shrunk only when it is on a quarter turn and its rotated height overflows
        // the screen. For example, a 1600x900 drawable at 90 degrees on 1920x1080 gives heightScale
        // 1600/1080 ≈ 1.48, so both axes scale to ≈ 0.675.
        if (heightScale > scale && heightScale > 1 && heightScale > unrotatedHeightScale && mRotationChanged) {
            scaleX = 1 / heightScale;
            scaleY = 1 / heightScale;
        }

        // When the condition fails, the scale returns to 1, which undoes an earlier shrink once
        // the picture turns back upright.
        imageView.animate().scaleX(scaleX).scaleY(scaleY)
        .start();
    }


    /**
     * Returns the file name when it already is a usable image path, otherwise the display url for the file id.
     */
    public static String getImageUrl(File photoFile, boolean reload) {
        String imageUrl = null;
        // Names that FileUtils.isFile accepts are used as the url directly; otherwise the url is
        // built from the id with the DISPLAY tag. Any exception, including a null file, yields
        // null, which loadImage reports with a toast.
        try {
        	if (FileUtils.isFile(photoFile.name)) {
        		imageUrl = photoFile.name;
			}else {
				imageUrl = UrlBuilder.tagUrl(photoFile.id, "DISPLAY");
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUrl;
    }

    /**
     * Auto mode queues the next two files. Other modes queue the next and the previous one: page 5
     * of 10 queues files 6 and 4. At both ends of a one-page list null is passed to
     * addToLoadQueue.
     */
    private void preloadNeighbors() {
        ArrayList<File> predictedFiles = null;
        // in auto mode only the following images are preloaded
        if (previewMode == MODE_AUTO) {
            predictedFiles = collectNextFiles(currentPosition + 1, 2);
            preloadManager.addToLoadQueue(predictedFiles);
        } else {
            ArrayList<File> nextFiles = collectNextFiles(currentPosition + 1, 1);
            ArrayList<File> prevFiles = collectPrevFiles(currentPosition - 1, 1);
            if (nextFiles != null) {
                if (prevFiles != null) {
                    nextFiles.addAll(prevFiles);
                }
                predictedFiles = nextFiles;
            } else {
                predictedFiles = prevFiles;
            }
            preloadManager.addToLoadQueue(predictedFiles);
        }
        
    }

    /**
     * Collects up to num files from position onward and stops at the end of the list: with 10
     * files, position 9 and num 2 it returns only file 9. Returns null when the list is empty or
     * position is past the end.
     */
    private ArrayList<File> collectNextFiles(int position, int num) {
        ArrayList<File> nextFiles = null;
        int filesSize = files == null ? 0 : files.size();

        if (filesSize > 0 && position < filesSize) {
            nextFiles = new ArrayList<>();
            for (int i = 0; position < filesSize && i < num; i++, position++) {
                nextFiles.add(files.get(position));
            }
        }

        return nextFiles;
    }

    /**
     * Walks backward from position for up to num files; returns null when position is negative, so
     * page 0 has no previous list.
     */
    private ArrayList<File> collectPrevFiles(int position, int num) {
        ArrayList<File> prevFiles = null;
        int filesSize = files == null ? 0 : files.size();

        if (filesSize > 0 && position >= 0) {
            prevFiles = new ArrayList<>();
            for (int i = 0; position >= 0 && i < num && position < filesSize; i++, position--) {
                prevFiles.add(files.get(position));
            }
        }

        return prevFiles;
    }

    private void resetProgress() {
        // Assumes a current page; it is called just before the first-failure reload to put the
        // text back to 0%.
        RelativeLayout progressBarRlt = (RelativeLayout) currentPageView.findViewById(R.id.loading_rll);
        if (progressBarRlt != null) {
            setProgress(0);
        }
    }

    /**
     * Raw StreamModelLoader used only by loadImageFromUrl; the model is cast to String, and each
     * request gets a new ForcedFailureFetcher built from this factory and that string.
     */
    class UrlModelLoaderFactory implements StreamModelLoader {
        @Override
        public DataFetcher getResourceFetcher(Object model, int width, int height) {
            return createFetcher((String) model, width, height);
        }

        public DataFetcher<InputStream> createFetcher(String model, int width, int height) {
            return new ForcedFailureFetcher(this, model);
        }
    }

    /**
     * Rebuilds the debug text and both report maps on every result, so nothing from an earlier
     * page leaks in. isPreview adds the requested size; otherwise the url fetch time is added
     * instead. Sizes are shown by integer division by 1024, so 1536000 bytes show as "1500KB".
     */
    private void fillDebugInfo(File originalFile, long loadTime, long urlTime, Context context, GlideDrawable resource,
                               boolean isPreview) {
        debugInfo.setLength(0);
        customData.clear();
        analyticsData.clear();

        debugInfo.append("name : ");
        debugInfo.append(originalFile.name);
        customData.put("name", originalFile.name);

        debugInfo.append(";\n");
        debugInfo.append("Id : ");
        debugInfo.append(originalFile.id);
        
        if (isPreview) {
			debugInfo.append(";\n");
	        debugInfo.append("prvRes:");
			debugInfo.append(loadWidth + " x " + loadHeight);
	        // The requested size is stored under "previewResolution" and the decoded size under
	        // "prviewResolution"; they are separate keys as written.
	        customData.put("previewResolution", loadWidth + " x " + loadHeight);
		}
        
        int previewType = isPreview ? 1 : 0;
        analyticsData.put("previewType", previewType);
        debugInfo.append("; " + "previewType:");
        
        debugInfo.append(isPreview ? "preview" : "original");

        if(resource != null) {
            debugInfo.append(";\n");
            debugInfo.append("ldRes:");
            String resolution = resource.getIntrinsicWidth() + " x " + resource.getIntrinsicHeight();
            debugInfo.append(resolution);
            customData.put("prviewResolution", resolution);
        }

        debugInfo.append("; ");
        debugInfo.append("dlSize:");
        String dLSize = downloadSize / 1024 + "KB";
        debugInfo.append(dLSize);
        customData.put("downLoadSize", dLSize);
        
        debugInfo.append("; "); 
        debugInfo.append("fileSize:");
        debugInfo.append(originalFile.size / 1024);
        debugInfo.append("KB");
        
        debugInfo.append("; ");
        debugInfo.append("orgPicMax:");
        debugInfo.append(AppConfig.originalPicMaxSize/1024);
        debugInfo.append("KB");
        
        if (!isPreview) {
            debugInfo.append(";\n");
            debugInfo.append("getUrlTime:");
            debugInfo.append(urlTime + " ms");

            analyticsData.put("getDownloadUrlTime", urlTime);
        } else {
        	debugInfo.append(";\n");
		}

        debugInfo.append("; ");
        debugInfo.append("loadTime:");
        debugInfo.append(loadTime + " ms");

        debugInfo.append("; ");
        debugInfo.append("dlTime:");
        debugInfo.append(downloadTime + " ms");

        // Callers pass loadTime with downloadTime already taken off, so this sum is the full time
        // since the listener was built: 3000 ms elapsed with 2000 ms transfer gives loadTime 1000
        // and loadPictureTime 3000.
        analyticsData.put("loadPictureTime", downloadTime + loadTime);

        debugInfo.append(";");
        debugInfo.append("avgSpd:");
        String avgSpeed = averageSpeed / 1024 + "KB/s";      
        debugInfo.append(avgSpeed);
        customData.put("averageNetSpeed", avgSpeed);

        debugInfo.append(";\n");
        debugInfo.append("pxytrace:");
        debugInfo.append(AppConfig.proxyTrace);
    }

    /**
     * Shows the text from the last fillDebugInfo, which is empty after resetState until a result
     * arrives.
     */
    public void showDebugInfo() {
        if (debugInfoView != null) {
            debugInfoView.showDebugInfo(debugInfo.toString());
            Logger.i(TAG, "showDisplayDebugInfo ");
        }
    }

    /**
     * Used by each new ImageLoadListener to blank the overlay while the load runs.
     */
    public void showEmptyDebugInfo() {
        if (debugInfoView != null) {
            debugInfoView.showDebugInfo("");
            Logger.i(TAG, "showDisplayEmptyInfo ");
        }
    }

    public void hideDebugInfo() {
        if (debugInfoView != null && debugInfoView.isDebugShown()) {
            debugInfoView.hideDebugInfo();
            Logger.i(TAG, "hideDisplayDebugInfo ");
        }
    }

    public boolean isDebugInfoShown() {
        return debugInfoView != null ? debugInfoView.isDebugShown() : false;
    }

    /**
     * Callbacks and maps are cleared only while the activity is not finishing; the debug helper
     * and traffic monitor are always reset.
     */
    public void releaseResources() {
        debugInfoVisible = false;

        if (debugInfoView != null) {
            debugInfoView.destroy();
        }

        TrafficMonitor.getInstance(activity).reset();

        if (activity != null && !activity.isFinishing()) {
            activity.handler.removeCallbacks(hideLoadingRunnable);
            customData.clear();
            analyticsData.clear();

            cancelAnimation();
        }
    }

    /**
     * Runs on every primary page change. Outside AppConfig.debugMode it also turns
     * debugInfoVisible off, so setDebugEnabled lasts only until the page changes.
     */
    private void resetState() {
        currentPictureReady = false;
        firstLoad = true;
        allowRetry = true;
        useDownloadUrl = false;
        downloadTime = 0;
        averageSpeed = 0;
        downloadSize = 0;
        debugInfo.setLength(0);
        needScale = false;

        if (!AppConfig.debugMode) {
            hideDebugInfo();
            debugInfoVisible = false;
        }
    }

    /**
     * speed is in KB/s; 1024 or more shows whole MB/s, so 1536 shows "1MB/s" and 800 shows
     * "800KB/s". Text changes only while the overlay is visible.
     */
    public void updateNetSpeed(long speed) {
    	if (currentPageView != null) {
    		RelativeLayout progressBarRlt = (RelativeLayout) currentPageView.findViewById(R.id.loading_rll);
    		if (progressBarRlt != null) {
                TextView netspeedTv = (TextView) progressBarRlt.findViewById(R.id.netspeed_tv);
                if (netspeedTv != null) {
                    if (progressBarRlt.isShown()) {
                        netspeedTv.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder();
                        if (speed >= 1024) {
                            builder.append(speed / 1024);
                            builder.append("MB/s");
                        } else {
                            builder.append(speed);
                            builder.append("KB/s");
                        }
                        netspeedTv.setText(builder.toString());
                    }
                }
    		}
		}
    }
    
    // reports whether loading the image succeeded or failed
	private void reportLoadResult(final File originalFile, final String loadUrl, long loadTime, boolean isSuccess, String error) {
		// result is 1 or 0; errorMsg is added only for failures that carry a message.
		Map<String, Object> params = new HashMap<>();
		params.put("result", isSuccess ? 1 : 0);
		params.put("loadMilliTime", loadTime);
		if (error != null) params.put("errorMsg", error);

		if (originalFile != null) {
			params.put("fileId", originalFile.id);
		}
		if(loadUrl != null) {
			params.put("url", loadUrl);
		}

		// attachDebugData runs before the emptiness check below, so anything it adds to customData
		// is still reported.
		if (debugInfoView != null) {
            params.put("netWorkType", debugInfoView.getNetworkType());
            debugInfoView.attachDebugData(customData);
        }

        if (!customData.isEmpty()) {
            params.put("customData", customData);
        }

        if (!analyticsData.isEmpty()) {
            params.putAll(analyticsData);
        }
        
        // familyId is sent unless PlayerState.isDisplayModeTwo() is true.
        if(!PlayerState.isDisplayModeTwo()){
        	params.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        }
        
        reportEvent(displayType, params);
	}

    private void reportEvent(int eventType, Map<String, Object> params) {
        // Every report goes out under the action name "viewImage", whatever eventType holds.
        UserActionReportHelper.reportAction("viewImage", params);
    }

    /**
     * The flag is read when listeners are built and when results arrive; resetState clears it on
     * the next page unless AppConfig.debugMode is on.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        debugInfoVisible = debugEnabled;
    }

    public boolean isRetryScheduled() {
        return retryScheduled;
    }

    /**
     * Cancelling before dropping the reference stops a running pulse before a new one is created.
     */
    private void cancelAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    /**
     * The scale-up and fade-in start together: scale-up rises from 0.8 to 1.0 over 3750 ms, and
     * fade-in lasts 800 ms. Scale-down runs for 750*5/3 = 1250 ms after scale-up, ending at 5000
     * ms. Fade-out is placed after a 4200 ms delay, so its 800 ms also end near 5000 ms.
     */
    private void playPulseAnimation(View view) {
        if (view != null) {
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
            scaleUpY.setDuration(750 * 5);
            scaleUpY.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
            scaleUpX.setInterpolator(new DecelerateInterpolator());
            scaleUpX.setDuration(750 * 5);

            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f);
            scaleDownY.setDuration(750 * 5 / 3);
            scaleDownY.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f);
            scaleDownX.setInterpolator(new AccelerateInterpolator());
            scaleDownX.setDuration(750 * 5 / 3);

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            fadeIn.setDuration(800);
            fadeIn.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            fadeOut.setDuration(800);
            fadeOut.setInterpolator(new AccelerateInterpolator());

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(scaleUpY).with(scaleUpX).with(fadeIn).with(fadeOut);
            mAnimatorSet.play(scaleUpY).before(scaleDownY);
            mAnimatorSet.play(scaleUpX).before(scaleDownX);
            mAnimatorSet.play(fadeOut).after(4200);
            mAnimatorSet.addListener(new FadeAnimatorListener(this, view));
            mAnimatorSet.start();
        }
    }

    /**
     * Undoes pulse leftovers by restoring alpha and scale. Rotation is left alone, but any shrink
     * from applyRotationScale is also cleared.
     */
    public void resetViewTransform() {
        if (currentPageView != null) {
            ImageView imageView = (ImageView) currentPageView.getTag(R.drawable.icon_photo);
            if (imageView != null) {
            	imageView.setAlpha(1.0f);
            	imageView.setScaleX(1.0f);
            	imageView.setScaleY(1.0f);
            }
        }
    }

    /** Whether the current page's picture has been shown. */
    boolean currentPictureReady;

    public boolean isCurrentPictureReady() {
        return currentPictureReady;
    }

    // The names the remote's key sequence uses for the debug overlay.
    public void setSlideshowMode(boolean enabled) {
        setDebugEnabled(enabled);
    }

    public void startSlideshow() {
        showDebugInfo();
    }

    public void stopSlideshow() {
        hideDebugInfo();
    }

    public boolean isSlideshowPlaying() {
        return isDebugInfoShown();
    }

    /**
     * Leaving auto mode cancels any running pulse so the picture doesn't keep fading.
     */
    public void setAutoPreview(boolean autoPreview) {
        if (autoPreview) {
            previewMode = MODE_AUTO;
        } else {
            cancelAnimation();
            previewMode = MODE_MANUAL;
        }
    }

    /**
     * One instance per Glide request. It captures the file, url and view at build time, so a late
     * result still updates that page's view. isFromDownloadUrl picks the reported url and the
     * debug layout, and useCacheFallback is true only for loadImageFromUrl.
     */
    class ImageLoadListener implements RequestListener<String, GlideDrawable> {
        private boolean isFromDownloadUrl;
        private Context context;
        private File photoFile;
        private String url;
        private ImageView imageView;
        private boolean useCacheFallback = false;

        public ImageLoadListener(Context context, File photoFile, String url, ImageView imageView,
                                 boolean fromDownloadUrl, boolean useCacheFallback) {
            this.context = context;
            this.photoFile = photoFile;
            this.url = url;
            this.imageView = imageView;
            this.isFromDownloadUrl = fromDownloadUrl;
            this.useCacheFallback = useCacheFallback;

            // The clock starts when the listener is built, just before into(), so loadTime
            // includes queueing and transfer.
            loadStartTime = System.currentTimeMillis();
            if (AppConfig.debugMode || debugInfoVisible) {
                showEmptyDebugInfo();
            } else {
                hideDebugInfo();
            }

            // Clearing the preload queue here lets the visible request run without preloads
            // competing; preloadNeighbors refills it once this request ends.
            preloadManager.clearLoadQueue();
        }

        /**
         * With the cache fallback the url is fetched again; otherwise the failure is reported
         * and the first failed load is retried once.
         */
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            Logger.d(TAG, "loadImageData onException:" + (e == null ? "e = null" : e.getMessage()));
            if (useCacheFallback) {
                Logger.d(TAG, "tryCache");
                // Nulling sourceUrl forces the next loadImageFromUrl into its url-fetch branch.
                photoFile.sourceUrl = null;
                loadImageFromUrl();
            } else {
                // downloadTime is still 0 unless progress reached 1.0, so in that case the full
                // elapsed time is reported.
                long loadTime = System.currentTimeMillis() - loadStartTime;
                loadTime -= downloadTime;

                if (previewMode == MODE_AUTO) {
                    Analytics.trackCustomEvent(context, "photo_auto_preview_failed", null, null);
                } else if (previewMode == MODE_MANUAL) {
                    Analytics.trackCustomEvent(context, "photo_preview_failed", null, null);
                }

                Logger.d(TAG, "PicRequestListener:" + "onException:" +

                        (e == null ? "exception:null" : e.getMessage()));
                fillDebugInfo(photoFile, loadTime, urlFetchTime, context, null, false);

                if ((AppConfig.debugMode || debugInfoVisible)) {
                    showDebugInfo();
                }

                String errorDetail = e == null ? "e = null" : e.getMessage();
                // Download loads report the file's source url, which may already be null here;
                // other loads report the display url.
                reportLoadResult(photoFile, isFromDownloadUrl ? photoFile.sourceUrl : url, loadTime, false, errorDetail);

                // The first failure on a page outside full screen reloads the display url once;
                // later failures fall through to the toast and the handler message.
                if (firstLoad && launchMode != MODE_FULL_SCREEN) {
                    firstLoad = false;
                    resetProgress();
                    loadImage(photoFile, currentPageView, true);
                    Logger.d(TAG, "mFirstLoad loadImageData...");
                } else {
                    Analytics.showShortToast(context, "读取图片失败，请稍等再试");
                    Logger.d(TAG,"else 读取图片失败，稍等再试");
                    hideLoadingView();
                    // removeMessages first keeps at most one pending message for the host handler.
                    if (mHandler != null) {
                        retryScheduled = true;
                        mHandler.removeMessages(retryMessageWhat);
                        mHandler.sendEmptyMessageDelayed(retryMessageWhat, retryDelayMs);
                    }
                }
                preloadNeighbors();
            }
            // Returning false lets Glide apply its own error handling to the target.
            return false;
        }

        /**
         * Images over 2000 pixels from the download url are loaded again as a preview;
         * returning true then keeps Glide from setting the resource.
         */
        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            boolean isCalReset = false;
            Logger.d(TAG, "OPENGL_MAX_WIDTH:2000");
            Logger.d(TAG, "OPENGL_MAX_HEIGHT:2000");

            int w = resource.getIntrinsicWidth();
            int h = resource.getIntrinsicHeight();

            Logger.d(TAG, "onResourceReady w:" + w);
            Logger.d(TAG, "onResourceReady h:" + h);

            // Applies only to original loads outside full screen; the file's rev is overwritten
            // and the display path is loaded instead.
            if (launchMode != MODE_FULL_SCREEN && (w > 2000 || h > 2000)
                    && isFromDownloadUrl) {
                hideLoadingView();
                Analytics.showShortToast(context, "图片分辨率较高，正在进行适配处理，请稍候");

                photoFile.rev = "out_of_limit_size";
                loadImage(photoFile, currentPageView, true);
                return true;
            }

            long loadTime = System.currentTimeMillis() - loadStartTime;
            loadTime -= downloadTime;
            Logger.d(TAG, "loadImageData:useTime:" + loadTime);

            // Download loads are recorded as originals with the url fetch time; display loads are
            // recorded as previews with a fetch time of 0.
            if (isFromDownloadUrl) {
                fillDebugInfo(photoFile, loadTime, urlFetchTime, context, resource, false);
            } else {
                fillDebugInfo(photoFile, loadTime, 0, context, resource, true);
            }

            // countFiles returns -1 when no rotation is stored, which is treated as upright.
            int rotation = fileListStatusDao.countFiles(photoFile.id);
            if (rotation == -1) {
                rotation = 0;
                Logger.i(TAG, "Get photo rotate from API, fileId:" + photoFile.id + ", rotate:" + rotation);
            }

            imageView.setRotation(rotation);

            if (AppConfig.debugMode || debugInfoVisible) {
                showDebugInfo();
            }

            reportLoadResult(photoFile, isFromDownloadUrl ? photoFile.sourceUrl : url, loadTime, true, null);
            // Identity comparison, so a result for a page that is no longer primary doesn't mark
            // the current picture ready.
            if (photoFile == getCurrentFile()) {
                currentPictureReady = true;
            }
            hideLoadingView();
            // Posts the same message as the final-failure path, so the host hears about every
            // finished load.
            if (mHandler != null) {
                retryScheduled = true;
                mHandler.removeMessages(retryMessageWhat);
                mHandler.sendEmptyMessageDelayed(retryMessageWhat, retryDelayMs);
            }
            preloadNeighbors();

            // Pulse only in auto preview under MODE_FOURTH; every other success restores alpha and
            // scale.
            if (previewMode == MODE_AUTO && launchMode == MODE_FOURTH) {
                cancelAnimation();
                playPulseAnimation(imageView);
            } else {
                resetViewTransform();
            }
            // isCalReset is always false here, so Glide goes on to set the drawable on the view.
            return isCalReset;
        }
    }
}
