/*
 * Takes the result of a paged app store video list load and writes it into the owning fragment's
 * state: the items, the adapter, the paging flags and focus. The fragment's needShowLoading flag
 * picks between two cases. A first load replaces the items and builds a new adapter, while a later
 * page is appended. On error it steps the page index back, shows a toast when the fragment is
 * visible and restores focus. Both paths end by refreshing the empty view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.tv.business.VideoListLoader;
import com.cn21.ecloud.util2.Analytics;

import java.util.ArrayList;

class AppStoreVideoListCallback2 implements VideoListLoader.VideoListCallback {

    final AppStoreVideoListMoreFragment appStoreFragment;

    AppStoreVideoListCallback2(AppStoreVideoListMoreFragment fragment) {
        this.appStoreFragment = fragment;
    }

    @Override
    public void onVideoListLoaded(AppStoreVideoList videoList) {
        appStoreFragment.dismissLoading();

        // Loading is dismissed first. If the host activity is gone or finishing, the pending
        // request is cancelled and no view is touched.
        if (null == appStoreFragment.getActivity() || appStoreFragment.getActivity().isFinishing()) {
            appStoreFragment.videoBusiness.cancelRequest();
            return;
        }

        // The page count is totalItems divided by 30, rounded up. For example, 65 items give 2 + 1
        // = 3 pages, so pageIndex 2 still has more and pageIndex 3 does not. A null list means no
        // more.
        boolean hasMore = null != videoList && (videoList.totalItems / 30) + (videoList.totalItems % 30 > 0 ? 1 :
                0) > appStoreFragment.pageIndex;
        appStoreFragment.isLoading = false;

        if (null == videoList || null == videoList.list || videoList.list.isEmpty()) {
            appStoreFragment.adapter.setHasMore(false);
        } else {
            ArrayList<AppStoreVideo> videos = videoList.list;
            // A first load swaps in a fresh adapter and posts a focus request. Later pages keep
            // the current adapter and add only the new page's items.
            if (appStoreFragment.needShowLoading) {
                appStoreFragment.needShowLoading = false;
                appStoreFragment.videoItems.clear();
                appStoreFragment.videoItems.addAll(videos);

                appStoreFragment.adapter = appStoreFragment.createAdapter();
                appStoreFragment.adapter.addItems(appStoreFragment.videoItems);
                appStoreFragment.adapter.setHasMore(hasMore);
                appStoreFragment.mRecyclerView.setAdapter(appStoreFragment.adapter);
                appStoreFragment.postFocusRequest();
            } else {
                appStoreFragment.videoItems.addAll(videos);
                appStoreFragment.adapter.addItems(videos);
                appStoreFragment.adapter.setHasMore(hasMore);
            }
        }

        appStoreFragment.updateEmptyView();
    }

    @Override
    public void onError(Exception ex) {
        appStoreFragment.dismissLoading();
        appStoreFragment.isLoading = false;
        // A failed next page steps pageIndex back, so the next scroll asks for the same page again.
        if (appStoreFragment.pageIndex > 1)
            appStoreFragment.pageIndex--;

        if (!appStoreFragment.isHidden())
            Analytics.showShortToast(appStoreFragment.activity, "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");

        // With children shown, it scrolls to the second-to-last adapter position. With none, paging is
        // switched off.
        if (appStoreFragment.mRecyclerView.getChildCount() > 0) {
            appStoreFragment.mRecyclerView.scrollToPosition(appStoreFragment.mRecyclerView.getAdapter().getItemCount() - 2);
        } else {
            appStoreFragment.adapter.setHasMore(false);
        }

        if (!appStoreFragment.restoreFocus())
            appStoreFragment.focusFirstChild();

        appStoreFragment.updateEmptyView();
    }
}
