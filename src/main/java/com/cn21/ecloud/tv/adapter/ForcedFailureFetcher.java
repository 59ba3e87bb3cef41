/*
 * A Glide data fetcher whose every load fails: loadData calls openStream, which throws an
 * IOException without opening anything. As a result, cleanup and cancel have nothing to release.
 * getId returns the source id given at construction, which Glide uses as part of the cache key.
 */
package com.cn21.ecloud.tv.adapter;

import java.io.IOException;
import java.io.InputStream;

class ForcedFailureFetcher implements com.bumptech.glide.load.data.DataFetcher {
    final ImageViewPageAdapter.UrlModelLoaderFactory owner;
    final String sourceId;

    ForcedFailureFetcher(ImageViewPageAdapter.UrlModelLoaderFactory owner, String sourceId) {
        this.owner = owner;
        this.sourceId = sourceId;
    }

    public Object loadData(com.bumptech.glide.Priority priority) throws Exception {
        return openStream(priority);
    }

    public InputStream openStream(com.bumptech.glide.Priority priority) throws Exception {
        throw new IOException("Forced Glide network failure");
    }

    public void cleanup() {
    }

    public String getId() {
        return this.sourceId;
    }

    public void cancel() {
    }
}
