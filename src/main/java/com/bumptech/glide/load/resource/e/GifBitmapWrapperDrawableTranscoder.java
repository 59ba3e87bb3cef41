/*
 * Converts a value of type a_2 into one of type b_2 along one of two paths. When Hg() on the
 * wrapped value yields a non-null k<Bitmap>, RO transcodes it; otherwise the result of Hh() is
 * returned as is.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.resource.bitmap.m;

public class GifBitmapWrapperDrawableTranscoder implements c_2<com.bumptech.glide.load.resource.d.a_2, com.bumptech.glide.load.resource.a.b_2> {
    private final c_2<Bitmap, m> RO;

    public GifBitmapWrapperDrawableTranscoder(c_2<Bitmap, m> bitmapDrawableResourceTranscoder) {
        this.RO = bitmapDrawableResourceTranscoder;
    }

    /**
     * The double cast through the raw k lets either branch's result be returned under the declared
     * type without any conversion of its own.
     */
    @Override
    public k<com.bumptech.glide.load.resource.a.b_2> d(k<com.bumptech.glide.load.resource.d.a_2> toTranscode) {
        com.bumptech.glide.load.resource.d.a_2 gifBitmap = toTranscode.get();
        k<Bitmap> bitmapResource = gifBitmap.Hg();
        if (bitmapResource != null) {
            return (k<com.bumptech.glide.load.resource.a.b_2>) (k) this.RO.d(bitmapResource);
        }
        return (k<com.bumptech.glide.load.resource.a.b_2>) (k) gifBitmap.Hh();
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
