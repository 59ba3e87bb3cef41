/*
 * While the watched view gains focus, shows the month selector and hides the year and day
 * selectors; losing focus changes nothing, so the last shown selector stays visible.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class SecondTabFocusListener implements View.OnFocusChangeListener {
  final STDStub06 activity;

  SecondTabFocusListener(STDStub06 activity) {
    this.activity = activity;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      activity.selectMonthView.setVisibility(View.VISIBLE);
      activity.selectYearView.setVisibility(View.INVISIBLE);
      activity.selectDayView.setVisibility(View.INVISIBLE);

    }
  }
}
