/*
 * Shows or hides FamilyListActivity's previous and next arrows whenever a page is selected, using
 * the size of activity.families as the page count.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.TVViewPager;

class FamilyListPageChangeListener implements TVViewPager.PageChangeListener {
    final FamilyListActivity activity;

    FamilyListPageChangeListener(FamilyListActivity familyListActivity) {
        this.activity = familyListActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // On the first page the previous arrow is hidden, and the next arrow is shown only when a
        // second family exists; with one family the next arrow keeps its earlier visibility.
        if (position == 0) {
            //第一页
            activity.previousImage.setVisibility(View.GONE);
            if (activity.families.size()>1){
                activity.nextImage.setVisibility(View.VISIBLE);
            }
        } else {
            activity.previousImage.setVisibility(View.VISIBLE);
            // Example with 3 families: position 1 shows the next arrow, position 2 is the last
            // page and hides it, and a position past the end changes the next arrow in neither
            // branch.
            if (position < activity.families.size() - 1) {
                activity.nextImage.setVisibility(View.VISIBLE);
            } else if (position == activity.families.size() - 1) {
                activity.nextImage.setVisibility(View.GONE);
            }

        }
    }
}
