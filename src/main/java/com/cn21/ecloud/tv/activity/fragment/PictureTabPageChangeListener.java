/*
 * Loads the next page of pictures when the pager reaches its last page; scroll callbacks are
 * ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.ui.widget.TVViewPager;

class PictureTabPageChangeListener implements TVViewPager.PageChangeListener {
    final PictureTabContentFragment pictureTabContentFragment;

    PictureTabPageChangeListener(PictureTabContentFragment pictureTabContentFragment) {
        this.pictureTabContentFragment = pictureTabContentFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 20 pages, selecting position 19 calls loadNextPage, and a null adapter
        // never triggers it.
        if (pictureTabContentFragment.pictureAdapter != null && pictureTabContentFragment.pictureAdapter.getCount() - 1 == position) {
            pictureTabContentFragment.loadNextPage();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
