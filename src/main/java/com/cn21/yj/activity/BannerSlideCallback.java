/*
 * Runs the two timed messages of the YJStubActivity08 screen on its handler. One fades out and
 * hides backLayout. The other moves the page carousel forward and then posts itself again, so the
 * pages keep turning while that message chain runs. The page position is kept in the activity's
 * currentPage and pageCount fields.
 */
package com.cn21.yj.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

class BannerSlideCallback implements Handler.Callback {
    final YJStubActivity08 activity;

    BannerSlideCallback(YJStubActivity08 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                // Fades backLayout from full to zero alpha over 1000 ms and sets it GONE in the
                // same call.
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1000);
                activity.backLayout.startAnimation(animation);
                activity.backLayout.setVisibility(View.GONE);
                break;
            case 10001:
                // advance to the next page, wrapping around after the last one
                if (activity.currentPage == activity.pageCount - 1) {
                    // For example, with pageCount 4 and currentPage 3, page 0 is shown next and
                    // currentPage becomes 0.
                    activity.showPage(0);
                    activity.currentPage = 0;
                } else {
                    activity.showPage(activity.currentPage + 1);
                    activity.currentPage = activity.currentPage + 1;
                }
                // Each step schedules the next one: with turnInterval 5 the delay is 5000 ms.
                activity.handler.sendEmptyMessageDelayed(10001,
                        YJStubActivity08.turnInterval * 1000);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage receive the message as well.
        return false;
    }
}
