/*
 * Sets the list's footer state to 0 when scrolling reaches the last data row.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.AbsListView;
import android.widget.ListAdapter;

class GroupSpaceScrollListener implements AbsListView.OnScrollListener {
    final GroupSpaceFileListFragment groupFragment;

    GroupSpaceScrollListener(GroupSpaceFileListFragment fragment) {
        groupFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastPosition = absListView.getLastVisiblePosition();
        ListAdapter adapter = absListView.getAdapter();
        if (adapter != null) {
            // Header and footer rows are subtracted, so 12 adapter rows with one header and one
            // footer give count 10, and the footer state changes when the last visible position is
            // 9.
            int count = adapter.getCount() - groupFragment.listView.getFooterViewsCount() - groupFragment.listView.getHeaderViewsCount();
            if (lastPosition == count - 1) {
                // 滚动的时候，滚TO到尾了
                groupFragment.listView.setFooterState(0);
            }
        }
    }
}
