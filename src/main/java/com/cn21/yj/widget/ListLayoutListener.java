/*
 * After layout, copies the height of the XListView's header content into pullRefreshThreshold,
 * once heights have been measured.
 */
package com.cn21.yj.widget;

import android.view.ViewTreeObserver;

class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    ListLayoutListener(XListView xListView) {
        this.listView = xListView;
    }

    @Override
    public void onGlobalLayout() {
        listView.pullRefreshThreshold = listView.headerContent.getHeight();
        // Unregistering here means later layouts never update the threshold.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
