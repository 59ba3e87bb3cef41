/*
 * Records the header view's height once, after the first global layout has measured it, then
 * unregisters itself so later layouts don't overwrite headerHeight.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderHeightListener(XListView listView) {
        this.listView = listView;
    }

    public void onGlobalLayout() {
        listView.headerHeight = listView.headerView.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
