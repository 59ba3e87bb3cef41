/*
 * Base for loaders that page through a file list in pages of 100 and report results to a
 * LoadListener. It holds the paging state that subclasses update from loadPrevious and loadNext: a
 * position one past the given index, total and page counts, and flags for a request in flight and
 * for more data before or after. canLoadPrevious and canLoadNext require no request in flight and
 * loadEnabled, which starts false, so a subclass must enable loading before either returns true.
 */
package com.cn21.ecloud.tv.cache;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;

import java.util.List;

public abstract class BasePageLoader<T> {
    private static final String TAG = BasePageLoader.class.getSimpleName();

    public interface LoadListener {
        void onPageLoaded(final List<File> datas, final boolean isNew);

        void onMoreLoaded(final List<File> datas);

        void onLoadFailed(final Exception e);
    }

    protected BaseActivity activity;
    protected long position;
    protected boolean loading;
    /** Direction of the request in flight: true for loadPrevious, false for loadNext. */
    protected boolean loadingPrevious;
    protected boolean hasPrevious = true;
    protected boolean refreshing;
    protected boolean hasNext = true;
    protected LoadListener listener;
    protected long totalCount;
    protected long pageCount;
    protected boolean autoLoad;
    protected long lastPage;
    protected boolean firstLoad = true;
    protected T item = null;
    protected String act = null;
    protected boolean loadEnabled = false;

    public BasePageLoader(BaseActivity baseActivity, T item, long index, String act, LoadListener loadListener, boolean autoLoad) {
        this.activity = baseActivity;
        this.item = item;
        this.position = index + 1L;
        this.listener = loadListener;
        this.autoLoad = autoLoad;
        this.act = act;
    }

    /**
     * Divides totalCount by 100 rounding up, then adds a page when the count is an exact multiple:
     * 250 gives 3, 200 gives 3, and 0 gives 1, which clears hasNext. lastPage is set only when
     * there is more than one page.
     */
    public long updatePageCount() {
        this.pageCount = (long) Math.ceil(this.totalCount / 100.0);
        if ((int) this.totalCount % 100 == 0) {
            ++this.pageCount;
        }
        if (this.pageCount > 1L) {
            this.lastPage = this.pageCount - 1L;
            this.hasNext = true;
        }
        else {
            this.hasNext = false;
        }
        return this.pageCount;
    }

    public boolean hasPrevious() {
        return this.hasPrevious;
    }

    public boolean canLoadPrevious() {
        return !this.loading & this.loadEnabled & this.hasPrevious;
    }

    public boolean canLoadNext() {
        return !this.loading & this.loadEnabled & this.hasNext;
    }

    public boolean hasNext() {
        return this.hasNext;
    }

    public abstract boolean loadPrevious();

    public abstract boolean loadNext();
}
