/*
 * On click, hides the activity's menu, reloads the file list through its FileListPresenter, then
 * records a refresh_favorite_list_manual analytics event after the reload has been requested.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

import com.cn21.ecloud.tv.mvp.contract.FileListContract;
import com.cn21.ecloud.util2.Analytics;

class RefreshFavoriteClickListener implements View.OnClickListener {
  final STDStub00 activity;

  RefreshFavoriteClickListener(STDStub00 activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.hideMenu();
    FileListContract.FileListPresenter presenter = (FileListContract.FileListPresenter) activity.getPresenter();
    presenter.loadFiles();
    Analytics.trackCustomEvent(activity, "refresh_favorite_list_manual", null, null);
  }
}
