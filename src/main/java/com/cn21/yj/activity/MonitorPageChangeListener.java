/*
 * On each page change in the grid pager, stops video on the previously shown fragment and
 * schedules message 1000 for 35 ms later, so playback starts on the new page. It then updates
 * lastPage and the page label. Scroll callbacks are ignored.
 */
package com.cn21.yj.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.cn21.yj.widget.MonitorFragment2;

class MonitorPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("yjdebug", "+++++++ current page is " + position + " last page is " + activity.lastPage);
        MonitorFragment2 lastFragment = (MonitorFragment2) activity.fragments.get(activity.lastPage);
        lastFragment.stopVideoPlay();

        // 稍后在新页面开始播放
        activity.mHandler.sendEmptyMessageDelayed(1000, 35);
        // This must run before the delayed message fires, because the handler plays the fragment
        // at lastPage. The label is one-based, so position 0 shows page 1.
        activity.lastPage = position;
        activity.pageIndicator.setText("第" + (activity.lastPage + 1) + "页");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final YJStubActivity05 activity;
    MonitorPageChangeListener(YJStubActivity05 activity) {
        this.activity = activity;
    }
}
