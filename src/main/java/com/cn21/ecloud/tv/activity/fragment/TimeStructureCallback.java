/*
 * Receives the photo timeline for the city photo fragment from an SDK call. Loading is shown
 * before the call, and an error shows the empty state and posts music status 4. A result is cached
 * in TimeStructureCache, and its newest date sets the fragment's query range before the first page
 * is requested.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.smartphoto.netapi.bean.TimeStructure;
import com.cn21.ecloud.tv.loader.TimeStructureCache;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;

class TimeStructureCallback implements CallBack {

    final YtCityPhotoFragment fragment;

    TimeStructureCallback(YtCityPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        showTimeStructure((TimeStructure) result);
    }

    @Override
    public void onError(Exception reason) {
        fragment.hideLoading();
        fragment.showEmptyState(true);
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

    @Override
    public void onPreExecute() {
        fragment.showLoading("正在加载");
    }

    public void showTimeStructure(TimeStructure timeList) {
        // A null result ends paging and calls showEmptyState with false, while onError passes
        // true.
        if (null == timeList) {
            fragment.showEmptyState(false);
            fragment.adapter.setHasMore(false);
            return;
        }

        // The remembered focus is cleared because the list is about to be refilled.
        fragment.focusedView = null;
        // 更新CacheManager
        TimeStructureCache cacheManager = TimeStructureCache.getInstance();
        cacheManager.setStructure(timeList);

        fragment.mRecyclerView.setVisibility(View.VISIBLE);
        String dateEnd = cacheManager.getFirstDate();

        // When setDateRange returns false, no page is requested and paging is marked done.
        if (fragment.setDateRange(dateEnd)) {
            fragment.requestPage(fragment.queryParams, true);
        } else {
            fragment.adapter.setHasMore(false);
        }
    }
}
