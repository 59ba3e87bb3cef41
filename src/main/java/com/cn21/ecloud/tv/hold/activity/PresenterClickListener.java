/*
 * On any click, casts the activity's presenter to FileListPresenter and reloads the file list with
 * loadFiles; a presenter of another type fails the cast.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

import com.cn21.ecloud.tv.mvp.contract.FileListContract;

class PresenterClickListener implements View.OnClickListener {
  final STDStub00 activity;

  PresenterClickListener(STDStub00 activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    FileListContract.FileListPresenter presenter = (FileListContract.FileListPresenter) activity.getPresenter();
    presenter.loadFiles();
  }
}
