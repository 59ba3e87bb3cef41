/*
 * Loads an image URL into an ImageView through Glide, rewriting https to http when
 * NetworkConfig.forceHttp is set. It skips the memory cache but caches on disk, and shows the same
 * drawable while loading and on error.
 */
package com.cn21.yj.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn21.yj.R;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // url must be non-null when forceHttp is true, because replace is called on it directly.
        if (NetworkConfig.forceHttp) {
            url = url.replace("https://", "http://");
        }

        Glide.with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.yj_cloud_video_item_bg_selector)
                .error(R.drawable.yj_cloud_video_item_bg_selector)
                .dontAnimate().centerCrop()
                .into(imageView);
    }
}
