/*
 * Wraps requestLayout on the list so it can be posted and run later.
 */
package com.cn21.ecloud.tv.ui.widget;

class LayoutRunnable implements Runnable {
    final MyHorizontalListView listView;

    LayoutRunnable(MyHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
