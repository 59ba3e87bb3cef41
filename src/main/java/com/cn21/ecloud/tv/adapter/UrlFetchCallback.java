/*
 * Receives the result of fetching a file's download URL and starts the Glide load that shows the
 * image. On success, loadImage stores the URL on the file, records the fetch time in the adapter,
 * schedules the loading view, and starts a sized load with a result listener. Errors hide the
 * loading view and show a toast. An OutOfMemoryError during the load sets needScale and retries
 * once through the adapter, guarded by allowRetry.
 */
package com.cn21.ecloud.tv.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.base.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.glide.UrlBuilder;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.common.CallBack;

import java.util.concurrent.CancellationException;

class UrlFetchCallback implements CallBack {
    final BaseActivity activity;
    final File file;
    final com.bumptech.glide.Priority request;
    final ImageView imageView;
    final ImageViewPageAdapter owner;
    /**
     * Taken at construction, so urlFetchTime measures from the callback's creation to the URL's
     * arrival.
     */
    private long startTime;

    UrlFetchCallback(ImageViewPageAdapter imageViewPageAdapter, BaseActivity baseActivity, File fileInfo, com.bumptech.glide.Priority request, ImageView imageView) {
        this.owner = imageViewPageAdapter;
        this.activity = baseActivity;
        this.file = fileInfo;
        this.request = request;
        this.imageView = imageView;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The result is expected to be the URL string; any other type fails the cast.
     */
    public void onPostExecute(Object result) {
        loadImage((String) result);
    }

    public void onError(Exception e) {
        this.owner.hideLoadingView();
        // A cancellation only hides the loading view. Any other error, including a null one, also
        // shows a toast and is logged.
        if (e == null || !(e instanceof CancellationException)) {
            Analytics.showShortToast(this.activity, "读取失败");
            Logger.d(ImageViewPageAdapter.TAG, "mDownUrlFetcher.fetch error:" + (e == null ? "Exception null" : e.getMessage()));
        }
    }

    public void onPreExecute() {
    }

    public void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Analytics.showShortToast(this.activity, "读取失败");
            this.owner.hideLoadingView();
            return;
        }
        this.file.sourceUrl = url;
        this.owner.urlFetchTime = System.currentTimeMillis() - this.startTime;
        this.owner.scheduleLoadingView(true);
        try {
            // The last argument is true only when the adapter is in full-screen mode.
            String thumbUrl = UrlBuilder.sourceUrl(this.file.id, url, this.owner.launchMode == ImageViewPageAdapter.MODE_FULL_SCREEN);
            // The image is decoded to the adapter's loadWidth by loadHeight, and only the resized
            // result is kept in the disk cache.
            Glide.with(this.activity).load(thumbUrl).crossFade().priority(this.request).override(this.owner.loadWidth, this.owner.loadHeight).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).listener(this.owner.new ImageLoadListener(this.activity, this.file, thumbUrl, this.imageView, true, false)).into(this.imageView);
        } catch (OutOfMemoryError e) {
            this.owner.needScale = true;
            if (this.owner.allowRetry) {
                // The flag is cleared before retrying, so a second OutOfMemoryError ends in the
                // toast instead of another retry.
                this.owner.allowRetry = false;
                this.owner.loadImage(this.file, this.owner.currentPageView, true);
            } else {
                this.owner.hideLoadingView();
                Analytics.showShortToast(this.activity, "内存不够用了，请清理内存再使用");
            }
            Logger.d(ImageViewPageAdapter.TAG, "loadImageLoadUrlData error !!! Throwable:" + (e == null ? "error = null" : e.getMessage()));
        } catch (Throwable e) {
            this.owner.hideLoadingView();
            Analytics.showShortToast(this.activity, "图片读取失败，请稍后再试");
            Logger.d(ImageViewPageAdapter.TAG, "loadImageLoadUrlData error !!! Throwable:" + (e == null ? "e = null" : e.getMessage()));
        }
    }
}
