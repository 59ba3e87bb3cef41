/*
 * Applies the result of one album-page request to the cover fragment. onSuccess clears the loading
 * flag, then either replaces the list and adapter (on refresh) or appends to them, working out
 * from the total count whether more pages exist. An empty result resets or ends the list and shows
 * the empty state. onError rolls back the page counter after a failed next-page load and shows
 * either a toast or the tab's error layout, depending on whether items are on screen. Every path
 * ends by posting music status 4.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.tv.business.BusinessTaskRunner;
import com.cn21.ecloud.tv.loader.PageRequestParam;
import com.cn21.ecloud.util2.AppUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Callback that shows a loaded page of albums in the cover list.
 */
class CityCoverTaskCallback implements BusinessTaskRunner.TaskCallback {

    final PageRequestParam pageParam;
    final boolean refresh;

    final YtCityCoverFragment fragment;

    CityCoverTaskCallback(YtCityCoverFragment fragment, PageRequestParam pageParam, boolean refresh) {
        this.fragment = fragment;
        this.pageParam = pageParam;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.dismissLoading();
        fragment.isLoading = false;

        final AlbumList albumList = (AlbumList) result;
        if (null != albumList && null != albumList.albums && !albumList.albums.isEmpty()) {
            EventBus.getDefault().post("hide_error_layout", "YtCityTabActivity");
            fragment.mRecyclerView.setVisibility(View.VISIBLE);

            // This and the next line do a ceiling division of the total by the page size. A count
            // of 65 with pageSize 30 gives 2 full pages plus 1 for the remainder, so 3 pages, and
            // hasMore holds while pageNum is 1 or 2.
            int pageCount = (int) (albumList.count % pageParam.pageSize) > 0 ? 1 : 0;
            pageCount = (int) (albumList.count / pageParam.pageSize + pageCount);
            boolean hasMore = pageCount > pageParam.pageNum;
            List<Album> albums = albumList.albums;
            if (refresh) {
                fragment.albumList.clear();
                fragment.albumList.addAll(albums);
                // A refresh builds a new adapter over the cleared and refilled albumList instead
                // of reusing the old one, and restores focus once it is attached.
                fragment.coverAdapter = fragment.createAdapter();
                fragment.coverAdapter.addItems(fragment.albumList);
                fragment.coverAdapter.setHasMore(hasMore);
                fragment.mRecyclerView.setAdapter(fragment.coverAdapter);
                fragment.postFocusRestore();
            } else {
                // The new page is appended to both the fragment's albumList and the adapter.
                fragment.albumList.addAll(albums);
                fragment.coverAdapter.addItems(albums);
                fragment.coverAdapter.setHasMore(hasMore);
            }
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        } else {
            // On an empty page, a refresh swaps in a new empty adapter. A next-page load keeps the
            // items already shown and only stops further paging.
            if (refresh) {
                fragment.albumList.clear();
                fragment.coverAdapter = fragment.createAdapter();
                fragment.mRecyclerView.setAdapter(fragment.coverAdapter);
            }
            fragment.coverAdapter.setHasMore(false);
            fragment.updateEmptyState();
            EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
        }
    }

    @Override
    public void onError(Exception reason) {
        fragment.dismissLoading();
        fragment.isLoading = false;
        // A failed next-page load undoes the page increment, so the same page can be asked for
        // again; for example, a failed page 3 sets pageNum back to 2. The equality check skips the
        // rollback if the fragment's page number has already moved on.
        if (!refresh && fragment.queryParams.pageNum == pageParam.pageNum) {
            fragment.queryParams.pageNum = pageParam.pageNum - 1;
        }

        // With items on screen, the list scrolls back and a toast is shown. With none, paging
        // stops and the list is hidden in favour of the tab's error layout.
        if (fragment.mRecyclerView.getChildCount() > 0) {
            fragment.mRecyclerView.scrollToPosition(fragment.coverAdapter.getItemCount() - 2);
            AppUtil.showToast(fragment.activity, "网络开小差了，请稍后再试");
        } else {
            fragment.coverAdapter.setHasMore(false);
            fragment.mRecyclerView.setVisibility(View.GONE);
            EventBus.getDefault().post("show_error_layout", "YtCityTabActivity");
        }
        // If no saved focus can be restored, focus falls back to the first child.
        if (!fragment.restoreFocus()) {
            fragment.requestFirstChildFocus();
        }
        EventBus.getDefault().post(Integer.valueOf(4), "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }
}
