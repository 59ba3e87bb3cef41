/*
 * Preloads display-sized images for a queue of files, one at a time at low priority, through Glide
 * into a single shared target. addToLoadQueue replaces the queue and starts its head; each
 * completion reported by PreloadTarget removes the head and starts the next until the queue is
 * empty. The methods synchronize on this object so queue changes and completions do not
 * interleave.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.glide.UrlBuilder;

import java.util.ArrayList;

public class ThumbnailPreloader {
    static final String TAG = ThumbnailPreloader.class.getSimpleName();
    private Context mContext;
    private ArrayList<File> loadList = new ArrayList<>();
    private PreloadTarget loadTarget;

    public ThumbnailPreloader(Context context) {
        this.loadTarget = new PreloadTarget(this, AppConfig.screenWidth, AppConfig.screenHeight);
        this.mContext = context;
    }

    public synchronized void addToLoadQueue(final ArrayList<File> arrayList) {
        Logger.d(TAG, "addLoadCacheList");
        // An empty or null list is ignored and the current queue keeps loading.
        if (arrayList != null && arrayList.size() > 0) {
            loadList.clear();
            // Clearing the target cancels the request in flight, so it cannot complete later and
            // drop the head of the new queue.
            Glide.clear(this.loadTarget);
            loadList.addAll(arrayList);
            this.loadNextPic(true);
        }
    }

    public synchronized void clearLoadQueue() {
        if (this.loadList != null && this.loadList.size() > 0) {
            this.loadList.clear();
            Glide.clear(this.loadTarget);
        }

    }

    // isFirst is false when the head of the queue has just finished loading and is dropped
    final synchronized void loadNextPic(final boolean isFirst) {
        Logger.d(TAG, "loadNextPic");
        if (!isFirst && this.loadList != null && this.loadList.size() > 0) {
            final File file = this.loadList.remove(0);
            // rev is overwritten on every file dropped from the queue.
            file.rev = "out_of_limit_size";
            Logger.d(TAG, "remove cache list Id:" + file.id);
        }
        if (this.loadList != null && this.loadList.size() > 0) {
            final long id = this.loadList.get(0).id;
            Logger.d(TAG, "load next file id:" + id);
            Glide.with(this.mContext).load(UrlBuilder.tagUrl(this.loadList.get(0).id, "DISPLAY")).priority(Priority.LOW).dontTransform().into(this.loadTarget);
        } else {
            Logger.d(TAG, "loadNextPic mLoadList == null && mLoadList.size() <= 0 end glide");
        }
    }
}
