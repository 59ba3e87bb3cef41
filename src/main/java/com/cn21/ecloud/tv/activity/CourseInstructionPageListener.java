package com.cn21.ecloud.tv.activity;

import android.support.v4.view.ViewPager;

class CourseInstructionPageListener implements ViewPager.OnPageChangeListener {
    CourseInstructionPageListener(CourseInstructionActivity activity) {
        this.activity = activity;
    }

    final CourseInstructionActivity activity;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Only the dot whose index equals the new page is marked selected. A page index past the
        // dot list leaves every dot unselected.
        for (int i = 0; i < activity.dotViews.size(); i++) {
            if (i == arg0) {
                activity.dotViews.get(i).setSelected(true);
            } else {
                activity.dotViews.get(i).setSelected(false);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
