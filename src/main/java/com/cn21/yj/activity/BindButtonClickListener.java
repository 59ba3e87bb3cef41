/*
 * When the countdown ends, playback restarts through startPlayback(0), but only if the countdown
 * view is not idle and the display state is not 1.
 */
package com.cn21.yj.activity;

import com.cn21.yj.widget.SingleCountDownView;

class BindButtonClickListener implements SingleCountDownView.OnCountDownEndListener {
    final YJStubActivity11 activity;

    BindButtonClickListener(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownEnd() {
        if (!activity.countDownView.idle && 1 != activity.displayState) {
            activity.startPlayback(0);
        }
    }
}
