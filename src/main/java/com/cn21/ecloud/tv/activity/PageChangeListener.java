package com.cn21.ecloud.tv.activity;

import android.support.v4.view.ViewPager;

/**
 * Page changes of YtDisplayPicActivity's pager: any change but one made by auto play stops auto
 * play, and while auto playing the current index follows the pager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final YtDisplayPicActivity activity;

    PageChangeListener(YtDisplayPicActivity activity) {
        this.activity = activity;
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
        if (activity.imageFiles.size() > 0 && activity.autoPlaying) {
            activity.currentIndex = position;
        }
    }
}
