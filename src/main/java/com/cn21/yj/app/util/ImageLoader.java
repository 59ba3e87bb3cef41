package com.cn21.yj.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.cn21.yj.AppResources;

public class ImageLoader {

    /**
     * When forceHttp is set, every https scheme is rewritten to http before loading. A null url
     * throws NullPointerException at the replace call.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (NetworkConfig.forceHttp) {
            url = url.replace("https://", "http://");
        }

        g_2.I(context)
                .cy(url)
                .W(true)
                .c(com.bumptech.glide.load.b.b_2.ALL)
                .cf(AppResources.Drawable2.yj_cloud_video_item_bg_selector)
                .cg(AppResources.Drawable2.yj_cloud_video_item_bg_selector)
                .EH().EE()
                .a(imageView);
    }
}
