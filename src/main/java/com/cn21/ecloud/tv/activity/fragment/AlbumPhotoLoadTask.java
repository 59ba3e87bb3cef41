/*
 * Loads an album's date structure in the background and, on success, caches it and has the
 * fragment fetch the first page of photos. onPreExecute shows a loading message, and loadData
 * calls the network service off the main thread, keeping any exception in error. showResult then
 * either feeds MyAlbumTimeManager and asks the fragment for a page, or clears that cache and shows
 * the empty state. Either way it ends by posting music status 4.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.MyAlbumPhotoStructure;
import com.cn21.ecloud.base.BaseServiceTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.loader.MyAlbumTimeManager;

import org.simple.eventbus.EventBus;

class AlbumPhotoLoadTask extends BaseServiceTask {

    final long albumId;
    final String lastItemId;

    final YtCityPhotoFragment fragment;

    /**
     * Set only when the request throws; it lets showResult tell a failed load from an empty
     * result.
     */
    private Exception error = null;

    AlbumPhotoLoadTask(YtCityPhotoFragment fragment, BaseActivity baseActivity, long albumId, String lastItemId) {
        // The album's days are the personal cloud's (service type 2), as its files are (AlbumFileListTask).
        super(baseActivity, 2);
        this.fragment = fragment;
        this.albumId = albumId;
        this.lastItemId = lastItemId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((MyAlbumPhotoStructure) result);
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoading("正在加载");
    }

    @Override
    public void cancel() {
        super.cancel();
        if (!fragment.activity.isFinishing()) {
        }
    }

    protected MyAlbumPhotoStructure loadData(Object... params) {
        MyAlbumPhotoStructure info;
        try {
            // Must run first so that netService is ready for the call below.
            loadNetService();
            info = netService.getAlbumPhotoStructure(albumId, "1800-01-01  00:00:00",
                    lastItemId, null);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
            error = e;
        }
        return info;
    }

    protected void showResult(MyAlbumPhotoStructure timeList) {
        // A result that arrives after the activity has started finishing is dropped, so the views
        // of a closing screen are not touched.
        if (fragment.activity.isFinishing()) {
            return;
        }
        if (null != timeList) {
            // The remembered focus is cleared because the list is about to be refilled.
            fragment.focusedView = null;
            // 更新CacheManager
            MyAlbumTimeManager cacheManager = MyAlbumTimeManager.getInstance();
            cacheManager.setStructure(timeList);

            fragment.mRecyclerView.setVisibility(View.VISIBLE);
            String dateEnd = cacheManager.getFirstDate();

            // The newest cached date sets the fragment's query range. When setDateRange returns
            // false, no page is requested and paging is marked done.
            if (fragment.setDateRange(dateEnd)) {
                fragment.requestPage(fragment.queryParams, true);
            } else {
                fragment.adapter.setHasMore(false);
            }
        } else {
            MyAlbumTimeManager cacheManager = MyAlbumTimeManager.getInstance();
            cacheManager.setStructure(null);
            fragment.hideLoading();
            // A thrown error leads to showEmptyState(false); a null result without an error leads
            // to showEmptyState(true).
            if (null != error) {
                fragment.showEmptyState(false);
            } else {
                fragment.showEmptyState(true);
            }
            fragment.adapter.setHasMore(false);
        }
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }
}
