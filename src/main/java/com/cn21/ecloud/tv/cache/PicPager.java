/*
 * Pages through photo files in one of four modes fixed at construction and reports each page to a
 * PicFileListCallback. loadNext and loadPrevious record the direction in isNextLoad, set loading
 * and start an async request; PagedPicCallback and DatePicCallback then update the package-private
 * state (loading, hasNextPage, loadedCount, lastItemId, lastDate) and notify the listener. Only
 * one request runs at a time, since loading is checked and set under the object's lock and cleared
 * only by a callback or a failed start.
 */
package com.cn21.ecloud.tv.cache;

import android.text.TextUtils;

import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList.PicFile;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.CityFileLoaderAgent;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.PersonFileLoader;
import com.cn21.sdk.family.common.CallBack;

import java.util.List;

public class PicPager {
    /**
     * Written through updateHasMore for the direction in isNextLoad; DatePicCallback writes
     * hasNextPage directly.
     */
    boolean hasNextPage = true;
    private boolean hasPrevPage = true;

    boolean loading = false;
    String lastDate;
    int pageSize;
    String lastItemId;
    /**
     * Items counted so far, starting from the count given to the constructor; callbacks add each
     * page's valid items and loadNext derives pageNum from it.
     */
    int loadedCount = 0;
    private boolean enabled = true;
    private BaseActivity activity;
    PicFileListCallback listener = null;


    PersonFileLoader pagedLoader = null;
    CityFileLoaderAgent dateLoader = null;


    DatePager datePager = null;
    FileRequestParam currentParam = null;
    boolean isNextLoad = false;
    
    
    CallBack<PicFileList> pagedCallback = new PagedPicCallback(this);
    CallBack<PicFileList> dateCallback = new DatePicCallback(this);


    public PicPager(int loadedCount, BaseActivity activity, int mode, String name, String tag, String date, FileRequestParam fileRequestParam, PicFileListCallback picFileListCallback) {
        this.activity = activity;
        this.loadedCount = loadedCount;
        // pageSize matches the 30 items requested per page and is the divisor for pageNum in loadNext.
        this.pageSize = 30;
        this.listener = picFileListCallback;
        // Modes 0 and 1 page by item id through a DatePager whose start position is loadedCount; 2
        // and 3 page by number from the given param. Even modes use PersonFileLoader, odd ones
        // CityFileLoaderAgent; any other mode leaves every loader null.
        switch (mode) {
            case 0:
                this.datePager = new DatePager(fileRequestParam, date, loadedCount);
                this.datePager.init();
                this.pagedLoader = new PersonFileLoader(activity.getSerialExecutor(), activity.getTaskManager());
                return;
            case 1:
                this.datePager = new DatePager(fileRequestParam, date, loadedCount);
                this.datePager.init();
                this.dateLoader = new CityFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskManager());
                return;
            case 2:
                this.currentParam = fileRequestParam;
                this.lastItemId = fileRequestParam.lastItemId;
                this.pagedLoader = new PersonFileLoader(activity.getSerialExecutor(), activity.getTaskManager());
                return;
            case 3:
                this.currentParam = fileRequestParam;
                this.lastItemId = fileRequestParam.lastItemId;
                this.dateLoader = new CityFileLoaderAgent(activity.getSerialExecutor(), activity.getTaskManager());
                return;
            default:
                return;
        }
    }

    /**
     * Both loaders answer per direction; with no loader the previous direction also reports
     * hasNextPage.
     */
    public boolean hasMoreFor(boolean isNextLoad) {
        if (this.pagedLoader != null) {
            return isNextLoad ? this.hasNextPage : this.hasPrevPage;
        } else if (this.dateLoader != null) {
            return isNextLoad ? this.hasNextPage : this.hasPrevPage;
        } else {
            return this.hasNextPage;
        }
    }

    /**
     * Returns true without starting anything while a request is in flight. loading stays set until
     * a callback clears it, which is what keeps a second request out.
     */
    public synchronized boolean loadNext(String date, int positionInDate) {
        boolean result;
        if (this.loading) {
            result = this.loading;
        } else {
            this.isNextLoad = true;
            this.loading = true;
            // Id-cursor mode: DatePager builds the param and PagedPicCallback handles the result.
            if (this.datePager != null && this.hasNextPage) {
                if (this.pagedLoader != null) {
                    this.currentParam = this.datePager.buildNextParam(date, positionInDate);
                    if (this.currentParam != null) {
                        this.pagedLoader.loadPicFiles(this.currentParam, this.pagedCallback);
                        result = true;
                    } else {
                        updateHasMore(false);
                        result = false;
                        this.loading = false;
                    }
                } else if (this.dateLoader != null) {
                    this.currentParam = this.datePager.buildNextParam(date, positionInDate);
                    if (this.currentParam != null) {
                        this.dateLoader.loadPicFiles(this.currentParam, this.pagedCallback);
                        result = true;
                    } else {
                        updateHasMore(false);
                        result = false;
                        this.loading = false;
                    }
                } else {
                    result = true;
                }
            } else if (this.currentParam == null || !this.hasNextPage) {
                result = false;
                this.loading = false;
            } else {
                // pageNum is one-based and derived from the items loaded so far. For example,
                // loadedCount 60 with pageSize 30 gives 3. If loadedCount started at 0, this gives
                // page 1.
                this.currentParam.pageNum = ((int) Math.floor(((double) this.loadedCount) / ((double) this.pageSize))) + 1;
                this.currentParam.pageSize = 30;
                if (this.pagedLoader != null) {
                    // Page-number results go to DatePicCallback, which counts items and sets
                    // hasNextPage.
                    this.pagedLoader.loadPicFiles(this.currentParam, this.dateCallback);
                    result = true;
                } else if (this.dateLoader != null) {
                    this.dateLoader.loadPicFiles(this.currentParam, this.dateCallback);
                    result = true;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Only the id-cursor modes can page backwards; without a DatePager this returns false. A null
     * param from DatePager means the start was reached, so hasPrevPage is cleared.
     */
    public synchronized boolean loadPrevious(String date, int positionInDate) {
        boolean result;
        if (this.loading) {
            result = true;
        } else {
            this.isNextLoad = false;
            this.loading = true;
            if (this.datePager == null || !this.hasPrevPage) {
                result = false;
                this.loading = false;
            } else if (this.pagedLoader != null) {
                this.currentParam = this.datePager.buildPreviousParam(date, positionInDate);
                if (this.currentParam != null) {
                    this.pagedLoader.loadPicFiles(this.currentParam, this.pagedCallback);
                    result = true;
                } else {
                    updateHasMore(false);
                    result = false;
                    this.loading = false;
                }
            } else if (this.dateLoader != null) {
                this.currentParam = this.datePager.buildPreviousParam(date, positionInDate);
                if (this.currentParam != null) {
                    this.dateLoader.loadPicFiles(this.currentParam, this.pagedCallback);
                    result = true;
                } else {
                    updateHasMore(false);
                    result = false;
                    this.loading = false;
                }
            } else {
                result = true;
            }
        }
        return result;
    }


    /**
     * Returns null for a null or empty date, otherwise the date listed before it in DatePager.
     */
    public String findPrevDate(String date) {
        return TextUtils.isEmpty(date) ? null : this.datePager.getDateBefore(date);
    }

    /**
     * Chooses the flag from isNextLoad, so it must run while isNextLoad still names the direction
     * of the request being handled.
     */
    final void updateHasMore(boolean hasMore) {
        if (this.isNextLoad) {
            this.hasNextPage = hasMore;
        } else {
            this.hasPrevPage = hasMore;
        }

    }

    /**
     * onLoadFailed is called after loading has been cleared, so a retry started from it can
     * proceed.
     */
    public interface PicFileListCallback {
        void onPrevLoaded(List<PicFile> list);

        void onNextLoaded(List<PicFile> list);

        void onLoadFailed(Exception exception);
    }

}
