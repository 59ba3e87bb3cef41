/*
 * Click handler that reopens MainActivity's lock guide through showLuckGuide, as the first device
 * click does.
 */
package com.cn21.yj.activity;

import android.view.View;

class HowToSetClickListener implements View.OnClickListener {
    final MainActivity activity;

    HowToSetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLuckGuide();
    }
}
