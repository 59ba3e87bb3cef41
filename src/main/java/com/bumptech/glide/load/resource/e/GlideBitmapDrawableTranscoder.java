/*
 * Builds a new m from the stored Resources and the incoming Bitmap, then wraps it in an n together
 * with the pool given at construction. Each call creates fresh objects, and the incoming k is only
 * read through get().
 */
package com.bumptech.glide.load.resource.e;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.resource.bitmap.m;
import com.bumptech.glide.load.resource.bitmap.n;

public class GlideBitmapDrawableTranscoder implements c_2<Bitmap, m> {
    private final com.bumptech.glide.load.b.a.c_2 Ka;
    private final Resources Qd;

    public GlideBitmapDrawableTranscoder(Resources resources, com.bumptech.glide.load.b.a.c_2 bitmapPool) {
        this.Qd = resources;
        this.Ka = bitmapPool;
    }

    @Override
    public k<m> d(k<Bitmap> toTranscode) {
        return new n(new m(this.Qd, toTranscode.get()), this.Ka);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
