/*
 * Throttled click handler that calls the activity's reloadPhotos only for the btn_refresh view;
 * clicks from any other view id fall through and do nothing.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class RefreshButtonClickListener07 extends ThrottledClickListener {
  final STDStub07 activity;

  RefreshButtonClickListener07(STDStub07 activity) {
    this.activity = activity;
  }

  @Override public void onThrottledClick(View v) {
    switch (v.getId()) {
      case R.id.btn_refresh:
        activity.reloadPhotos();
        break;
    }
  }
}
