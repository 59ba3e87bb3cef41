/*
 * Drives a slideshow loop: each handled message moves the pager one page forward and schedules the
 * next message after cycleDelay, so the loop stops once viewPager is null.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.os.Message;

class AutoScrollCallback implements android.os.Handler.Callback {
    final ImageCycleView imageCycleView;

    AutoScrollCallback(ImageCycleView imageCycleView) {
        this.imageCycleView = imageCycleView;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (imageCycleView.viewPager != null) {
            imageCycleView.viewPager.setCurrentItem(imageCycleView.viewPager.getCurrentItem() + 1);
            imageCycleView.handler.sendEmptyMessageDelayed(0, imageCycleView.cycleDelay);
        }
        return false;
    }
}
