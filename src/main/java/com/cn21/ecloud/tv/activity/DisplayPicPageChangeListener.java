/*
 * Reacts to ViewPager page selection in the picture viewer: it stops auto-play unless
 * autoPlayState is 3, then records the selected position as currentIndex, but only while images
 * exist and autoPlaying is set.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v4.view.ViewPager;

import com.cn21.common.log.Logger;

class DisplayPicPageChangeListener implements ViewPager.OnPageChangeListener {
    final DisplayPicActivity activity;

    DisplayPicPageChangeListener(DisplayPicActivity displayPicActivity) {
        this.activity = displayPicActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.autoPlayState != 3) {
            activity.stopAutoPlay();
        }
        // With an empty image list this listener leaves currentIndex untouched, so it never stores
        // a position into an empty list.
        if (activity.imageList.size() > 0) { //不为0才更新
            if (activity.autoPlaying) {
                activity.currentIndex = position;
                Logger.d("DisplayPicActivity", "onPageSelected, mCurrentIndex:" + activity.currentIndex);
            }
        }
    }
}
