/*
 * LRU map keyed by a model plus width and height, backed by a ModelLruCache that returns keys to a
 * shared pool on eviction. Keys used for lookup are borrowed and released right after the get,
 * while stored keys stay with the cache until evicted.
 */
package com.cn21.ecloud.glide;

import java.util.Queue;

public class ModelCache<A, B> {

    private final LruCache2<ModelCache.ModelKey<A>, B> cache;

    public ModelCache() {
        this(150);
    }

    public ModelCache(int size) {
        this.cache = new ModelLruCache(this, size);
    }

    public B get(A model, int width, int height) {
        ModelKey key = ModelKey.obtain(model, width, height);
        Object result = this.cache.get(key);
        // The key served only for the lookup, so it goes back to the pool at once.
        key.release();
        return (B) result;
    }

    public void put(A model, int width, int height, B value) {
        ModelKey key = ModelKey.obtain(model, width, height);
        // This key is not released here; it now belongs to the cache and is released by
        // ModelLruCache on eviction.
        this.cache.put(key, value);
    }

    static final class ModelKey<A> {

        /**
         * Spare keys shared by every ModelCache; obtain reuses one when available and creates one
         * otherwise.
         */
        private static final Queue<ModelCache.ModelKey<?>> keyPool = com.bumptech.glide.util.Util.createQueue(0);
        private int height;
        private int width;
        private A model;

        static <A> ModelCache.ModelKey<A> obtain(A model, int width, int height) {
            ModelCache.ModelKey key = (ModelCache.ModelKey) keyPool.poll();
            if(key == null) {
                key = new ModelCache.ModelKey();
            }

            key.setValues(model, width, height);
            return key;
        }

        private ModelKey() {
        }

        private void setValues(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void release() {
            keyPool.offer(this);
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if(o instanceof ModelCache.ModelKey) {
                ModelCache.ModelKey other = (ModelCache.ModelKey) o;
                // model must be non-null, since both equals and hashCode call it directly.
                result = this.width == other.width && this.height == other.height && this.model.equals(other.model);
            }
            return result;
        }

        @Override
        public int hashCode() {
            // With width and height 0, as ImageModelLoader uses, this is 31 * (31 * 0 + 0) +
            // model.hashCode(), just model.hashCode().
            int result = this.height;
            result = 31 * result + this.width;
            result = 31 * result + this.model.hashCode();
            return result;
        }
    }
}
