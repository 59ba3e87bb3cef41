package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

class ToggleMediaTypeClickListener extends ThrottledClickListener {
  final STDStub01T activity;

  ToggleMediaTypeClickListener(STDStub01T activity) {
    this.activity = activity;
  }

  @Override public void onThrottledClick(View view) {
    activity.photoMode = !activity.photoMode;
    activity.updateSwitchIcon();
    activity.clearFragments();

    // 3 when not switched, 1 when switched. The root folder is loaded with copy(), not the shared
    // requestParam.
    activity.folderParam.mediaType = !activity.photoMode
        ? 3
        : 1;
    ListMediaRequestParam copy = activity.folderParam.copy();
    activity.openFolder(activity.rootFolder, copy);
  }
}
