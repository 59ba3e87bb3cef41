/*
 * Receives the result of a video list load for AppStoreFragment and updates the fragment's state
 * and views directly through its package-visible fields. On success it ends the loading state and
 * hands the list to the fragment, unless the host activity is gone, in which case it cancels the
 * fragment's video request instead. On failure it logs the error and shows a toast while the
 * fragment is visible. It then either nudges a trailing load-more row out of view or, when nothing
 * has loaded yet, turns off load-more and shows the empty error view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.tv.business.VideoListLoader;
import com.cn21.ecloud.util2.Analytics;

class AppStoreVideoListCallback implements VideoListLoader.VideoListCallback {
    final AppStoreFragment fragment;
    AppStoreVideoListCallback(AppStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoListLoaded(AppStoreVideoList videoList) {
        fragment.dismissLoading();
        // Cleared before the activity check, so the flag is reset even when the result is dropped.
        fragment.loadingCategory = false;
        // A null activity means the fragment is detached; together with a finishing activity, the
        // list is not delivered.
        if(fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            fragment.videoBusiness.cancelRequest();
            return;
        }

        fragment.onVideoListLoaded(videoList, fragment.fromCategoryLoad);
    }

    @Override
    public void onError(Exception e) {
        fragment.dismissLoading();
        Logger.e("AppStoreFragment", "GetVideoList-onFailed:" + e.getMessage());

        if (!fragment.isHidden()) {
            Analytics.showShortToast(fragment.activity, "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
        if (fragment.adapter.getCount() > 0) {
            View childAt = fragment.mRecyclerView.getChildAt(fragment.mRecyclerView.getChildCount() - 1);
            // Item view type 0 marks the last attached child as the load-more row.
            boolean isLoadMore = fragment.mRecyclerView.getLayoutManager().getItemViewType(childAt) == 0;
            // The row is pulled back only when it reaches the bottom of the padded list area;
            // scrolling up by the row height hides it again.
            if (isLoadMore && childAt.getBottom() >= fragment.mRecyclerView.getHeight() - fragment.mRecyclerView.getPaddingTop() - fragment.mRecyclerView.getPaddingBottom()) {
                int h = fragment.getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                fragment.mRecyclerView.scrollBy(0, -h);
            }
            fragment.requestFocusOnLastVisible();
        } else {
            // With no items loaded there is nothing to page, so load-more is switched off before
            // the error view is shown.
            fragment.adapter.setLoadMoreEnabled(false);
            fragment.showEmptyError();
        }
        if (e != null && (e instanceof ECloudResponseException)) {
        }
    }
}
