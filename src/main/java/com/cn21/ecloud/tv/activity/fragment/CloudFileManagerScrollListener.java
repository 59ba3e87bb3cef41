package com.cn21.ecloud.tv.activity.fragment;

import android.widget.AbsListView;

class CloudFileManagerScrollListener implements AbsListView.OnScrollListener {

    final CloudFileManagerFragment cloudFileManagerFragment;

    CloudFileManagerScrollListener(final CloudFileManagerFragment cloudFileManagerFragment) {
        this.cloudFileManagerFragment = cloudFileManagerFragment;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int state) {
    }

    @Override
    public void onScroll(final AbsListView view, final int first, final int count, final int total) {
        final int lastPosition = view.getLastVisiblePosition();
        // Starts loading more whenever the last visible row is the adapter's last item, which
        // can repeat on each scroll callback while at the end.
        if(null != cloudFileManagerFragment.listView && null != cloudFileManagerFragment.listView.getAdapter() && lastPosition == cloudFileManagerFragment.listView.getAdapter().getCount() - 1) {
            // 已滚动到列表最后一项
            cloudFileManagerFragment.listView.startLoadMore();
        }
    }
}
