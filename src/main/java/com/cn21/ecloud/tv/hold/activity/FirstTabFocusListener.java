/*
 * While the watched view gains focus, shows the year selector and hides the month and day
 * selectors; losing focus changes nothing, so the last shown selector stays visible.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class FirstTabFocusListener implements View.OnFocusChangeListener {
  final STDStub06 activity;

  FirstTabFocusListener(STDStub06 activity) {
    this.activity = activity;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      activity.selectYearView.setVisibility(View.VISIBLE);
      activity.selectMonthView.setVisibility(View.INVISIBLE);
      activity.selectDayView.setVisibility(View.INVISIBLE);
    }
  }
}
