package com.cn21.ecloud.glide;

import android.content.Context;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.e_2;
import com.bumptech.glide.load.c.o;
import com.bumptech.glide.load.c.p;

import java.io.InputStream;

public class ImageModelLoader implements o<e_2, InputStream> {

    /**
     * May be null, in which case models pass straight to the fetcher.
     */
    private final ModelCache<e_2, e_2> cache;

    @Override
    public c_2<InputStream> b(e_2 model, int width, int height) {
        return this.createFetcher(model, width, height);
    }

    public ImageModelLoader() {
        this(null);
    }

    public ImageModelLoader(ModelCache<e_2, e_2> cache) {
        this.cache = cache;
    }

    public c_2<InputStream> createFetcher(e_2 model, int width, int height) {
        // Equal models are collapsed to the first instance seen. Width and height are fixed at 0,
        // so requests of different sizes share one entry.
        if(this.cache != null) {
            e_2 result = this.cache.get(model, 0, 0);
            if(result == null) {
                this.cache.put(model, 0, 0, model);
            } else {
                model = result;
            }
        }
        return new CusHttpUrlFetcher(model, width, height);
    }

    public static class Factory implements p<e_2, InputStream> {

        /**
         * One 100-entry cache per Factory, shared by every loader it creates.
         */
        private final ModelCache<e_2, e_2> cache = new ModelCache(100);

        @Override
        public o<e_2, InputStream> a(Context context, com.bumptech.glide.load.c.c_2 multiFactory) {
            return new ImageModelLoader(this.cache);
        }

        @Override
        public void GB() {
        }
    }
}
