/*
 * Thin wrappers over Glide. load and show put an image path into an ImageView, center-cropped with
 * a cross-fade, and load also shows a placeholder until the image arrives. preload fetches an
 * image ahead of time with no view.
 */
package com.smarthome.librarysdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smarthome.common.util.Logger;

public class ImageLoadUtil {
    /**
     * 加载图片，带占位图
     */
    public static void load(Context context, String path, ImageView imageView, Drawable placeHoldIcon) {
        if (context != null) {
            Glide.with(context).load(path).centerCrop().crossFade().placeholder(placeHoldIcon).into(imageView);
        }
    }

    /**
     * 加载图片
     */
    public static void show(Context context, String path, ImageView imageView) {
        Logger.error("showImage_path=" + path);
        if (context != null) {
            Logger.error("GlideUtil_showImage_currentThread_2=" + Thread.currentThread().getName());

            Glide.with(context).load(path).centerCrop().crossFade().into(imageView);
        }
    }

    /**
     * 预加载图片
     */
    public static void preload(Context context, String path) {
        // Caching the source data on disk lets a later load or show of the same path be served
        // from disk. Unlike the other two methods, this one does not skip a null context.
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }
}
