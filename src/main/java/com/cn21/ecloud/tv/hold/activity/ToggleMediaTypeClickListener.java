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

    // 3 (videos) out of photo mode, 1 (photos) in it. The root folder is loaded with copy(), not
    // the shared folderParam.
    activity.folderParam.mediaType = !activity.photoMode
        ? 3
        : 1;
    ListMediaRequestParam copy = activity.folderParam.copy();
    activity.openFolder(activity.rootFolder, copy);
  }
}
