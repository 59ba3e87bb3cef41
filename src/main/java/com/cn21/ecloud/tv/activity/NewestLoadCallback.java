/*
 * Receives page results for the newest-files list and merges them into state it shares with the
 * activity: the files list, the adapter, pageIndex, and the loadingMore and refreshing flags. A
 * successful non-empty page either replaces everything, when refreshing is set, or is appended as
 * the next page. An empty result stops further paging. An error with items already on screen keeps
 * the list, scrolls back and restores focus. An error with nothing on screen switches to the error
 * view.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.business.FamilyFileLoader;
import com.cn21.ecloud.util2.Analytics;

import java.util.List;

class NewestLoadCallback implements FamilyFileLoader.FileCallback {
    final NewestActivity newestActivity;

    NewestLoadCallback(NewestActivity newestActivity) {
        this.newestActivity = newestActivity;
    }

    @Override
    public void onSuccess(List<File> fileList, boolean hasMore) {
        newestActivity.dismissLoading();
        // loadingMore is cleared before any branch, so neither a data page nor an empty page
        // leaves it set.
        newestActivity.loadingMore = false;
        if (fileList != null && !fileList.isEmpty()) {
            // pageIndex advances only when a non-empty page arrives; empty results and errors
            // leave it unchanged.
            newestActivity.pageIndex++;
            if (newestActivity.refreshing) {
                // 刷新：重新设置适配器
                newestActivity.refreshing = false;
                newestActivity.files.clear();
                newestActivity.files.addAll(fileList);
                // On refresh a fresh adapter is built rather than the old one reused, and
                // scheduleFocusFirstChild is only armed after a successful refresh.
                newestActivity.adapter = newestActivity.createAdapter();
                newestActivity.adapter.addFiles(newestActivity.files);
                newestActivity.adapter.setHasMore(hasMore);
                newestActivity.mRecyclerView.setAdapter(newestActivity.adapter);
                newestActivity.scheduleFocusFirstChild();
            } else {
                // 加载更多
                newestActivity.files.addAll(fileList);
                // Only the new page goes to the adapter here, because the adapter already received
                // the earlier pages, while files accumulates the full list.
                newestActivity.adapter.addFiles(fileList);
                newestActivity.adapter.setHasMore(hasMore);
            }
        } else {
            // 返回的列表为空，停止加载更多
            if (newestActivity.refreshing) {
                newestActivity.refreshing = false;
                newestActivity.files.clear();
            }
            // After any empty result hasMore is false, even in the middle of a list; with
            // refreshing set, files is also emptied, which leads to the empty view below.
            newestActivity.adapter.setHasMore(false);
        }

        // Visibility follows files rather than the page just received. For example, an empty page
        // after two full pages still leaves the list visible.
        if(newestActivity.files != null && !newestActivity.files.isEmpty()) {
            newestActivity.mRecyclerView.setVisibility(View.VISIBLE);
            newestActivity.errorEmptyView.hide();
        } else {
            newestActivity.mRecyclerView.setVisibility(View.GONE);
            newestActivity.errorEmptyView.showEmptyView();
        }
    }

    @Override
    public void onError(Exception e) {
        newestActivity.dismissLoading();
        newestActivity.loadingMore = false;
        // A child count above zero means rows are already shown, so the failure is reported by
        // toast and the current list is kept.
        if(newestActivity.mRecyclerView.getChildCount() > 0) {
            final View lastView = newestActivity.mRecyclerView.getChildAt(newestActivity.mRecyclerView.getChildCount() - 1);
            // A view type of 0 on the last visible row is taken as the load-more row, and only
            // then is a scroll-back considered.
            boolean isLoadMore = newestActivity.mRecyclerView.getLayoutManager().getItemViewType(lastView) == 0;
            // The row counts as reached when its bottom is at or past the height minus both
            // paddings. For example, with a height of 720 and 20 top and 20 bottom padding, the
            // bottom must be at least 680.
            if(isLoadMore && lastView.getBottom() >= newestActivity.mRecyclerView.getHeight() - newestActivity.mRecyclerView.getPaddingTop() - newestActivity.mRecyclerView.getPaddingBottom()) {
                // 加载更多失败后，将RecyclerView回滚一个加载项的高度
                int deltaScrollY = newestActivity.getResources().getDimensionPixelSize(R.dimen.newest_load_more_item_height);
                newestActivity.mRecyclerView.scrollBy(0, -deltaScrollY);
            }
            Analytics.showShortToast(newestActivity, "加载失败");
            // 还原焦点
            if(!newestActivity.restoreFocus()) {
                newestActivity.focusFirstChild();
            }
        } else {
            // With no rows there is nothing to keep, so paging is switched off and the error view
            // replaces the list.
            newestActivity.adapter.setHasMore(false);
            newestActivity.mRecyclerView.setVisibility(View.GONE);
            newestActivity.errorEmptyView.showErrorView();
        }
    }
}
