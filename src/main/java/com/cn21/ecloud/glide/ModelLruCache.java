/*
 * Returns each evicted ModelKey to the shared key pool; the evicted value is not touched.
 */
package com.cn21.ecloud.glide;

class ModelLruCache extends LruCache2 {

    final ModelCache owner;

    ModelLruCache(ModelCache owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    protected void onEntryEvicted(Object key, Object value) {
        this.releaseKey((ModelCache.ModelKey) key, value);
    }

    protected void releaseKey(ModelCache.ModelKey key, Object value) {
        key.release();
    }
}
