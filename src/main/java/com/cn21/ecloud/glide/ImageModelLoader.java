/*
 * Glide model loader for GlideUrl that hands each request to a new CusHttpUrlFetcher with the
 * requested size. Loaders built by the Factory share one ModelCache created with size 100, so
 * equal GlideUrl models map to the first instance seen.
 */
package com.cn21.ecloud.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class ImageModelLoader implements ModelLoader<GlideUrl, InputStream> {

    private final ModelCache<GlideUrl, GlideUrl> cache;

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return this.createFetcher(model, width, height);
    }

    public ImageModelLoader() {
        // Without a cache, models are passed to the fetcher as given.
        this(null);
    }

    public ImageModelLoader(ModelCache<GlideUrl, GlideUrl> cache) {
        this.cache = cache;
    }

    public DataFetcher<InputStream> createFetcher(GlideUrl model, int width, int height) {
        if(this.cache != null) {
            // Keyed by the model alone, with width and height fixed at 0, so different requested
            // sizes share one entry.
            GlideUrl result = this.cache.get(model, 0, 0);
            if(result == null) {
                this.cache.put(model, 0, 0, model);
            } else {
                model = result;
            }
        }
        return new CusHttpUrlFetcher(model, width, height);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache(100);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            return new ImageModelLoader(this.cache);
        }

        @Override
        public void teardown() {
        }
    }
}
