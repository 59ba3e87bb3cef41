/*
 * Keeps the activity's dot indicators in step with the ViewPager page.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v4.view.ViewPager;

class CourseInstructionPageListener implements ViewPager.OnPageChangeListener {
    CourseInstructionPageListener(CourseInstructionActivity activity) {
        this.activity = activity;
    }

    final CourseInstructionActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot whose index equals the new page is selected and all others are cleared. For
        // example, on page 2 of 4 only dot 2 is on. If position is past the last dot, every dot
        // ends up cleared.
        for (int i = 0; i < activity.dotViews.size(); i++) {
            if (i == position) {
                activity.dotViews.get(i).setSelected(true);
            } else {
                activity.dotViews.get(i).setSelected(false);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
