/*
 * While the watched view gains focus, shows the day selector and hides the year and month
 * selectors; losing focus changes nothing, so the last shown selector stays visible.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class ThirdTabFocusListener implements View.OnFocusChangeListener {
  final STDStub06 activity;

  ThirdTabFocusListener(STDStub06 activity) {
    this.activity = activity;
  }

  @Override public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      activity.selectDayView.setVisibility(View.VISIBLE);
      activity.selectYearView.setVisibility(View.INVISIBLE);
      activity.selectMonthView.setVisibility(View.INVISIBLE);
    }
  }
}
