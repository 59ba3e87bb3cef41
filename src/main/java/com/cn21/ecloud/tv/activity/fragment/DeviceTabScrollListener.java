/*
 * Watches scrolling of the device file list and sets the footer state to 0 once the last adapter
 * row becomes visible.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.AbsListView;

class DeviceTabScrollListener implements AbsListView.OnScrollListener {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceTabScrollListener(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastPosition = absListView.getLastVisiblePosition();
        // The null checks cover scroll events that arrive before the list or its adapter is set.
        if (deviceFragment.listView != null && deviceFragment.listView.getAdapter() != null) {
            int count = deviceFragment.listView.getAdapter().getCount();
            // count is taken from the list's adapter as is, with no header or footer subtraction,
            // unlike the group space scroll listener.
            if (lastPosition == count - 1) {
                // 滚动的时候，滚TO到尾了
                deviceFragment.listView.setFooterState(0);
            }
        }
    }
}
