/*
 * Resets the pager's scroll state to 0, then rebuilds its pages through populate.
 */
package com.cn21.ecloud.tv.ui.widget;

class ScrollResetRunnable implements Runnable {
    final TVViewPager pager;

    ScrollResetRunnable(TVViewPager pager) {
        this.pager = pager;
    }

    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
