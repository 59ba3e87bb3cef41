/*
 * Screen-sized Glide target that ThumbnailPreloader reuses for every preload. The loaded drawable
 * is not used here; success and failure both call loadNextPic(false), which drops the finished
 * head of the queue and starts the next, so one failed image does not stall the queue.
 */
package com.cn21.ecloud.tv.cache;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cn21.common.log.Logger;

class PreloadTarget extends SimpleTarget<GlideDrawable> {
    final ThumbnailPreloader owner;
    
    PreloadTarget(ThumbnailPreloader owner, int w, int h) {
        super(w, h);
        this.owner = owner;
    }
    
    @Override
    public void onResourceReady(final GlideDrawable resource, final GlideAnimation<? super GlideDrawable> animation) {
        Logger.d(ThumbnailPreloader.TAG, "onResourceReady");
        owner.loadNextPic(false);
    }
    
    @Override
    public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        Logger.d(ThumbnailPreloader.TAG, "onLoadFailed");
        owner.loadNextPic(false);
    }
}
