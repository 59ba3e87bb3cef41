package com.cn21.ecloud.tv.hold.activity;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.tv.activity.fragment.CloudFileFragment;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;

class FolderSelectListener implements CloudFileFragment.OnFolderClickListener {
  final STDStub01T activity;
  /* Copied for each folder click. */
  final ListMediaRequestParam folderParam;

  FolderSelectListener(STDStub01T activity, ListMediaRequestParam folderParam) {
    this.activity = activity;
    this.folderParam = folderParam;
  }

  @Override
  public void onFolderClicked(Folder folder, long id) {
    // Focus on the switch icon is turned off before loading. EnableFocusRunnable turns it back on.
    activity.nasSwitchIcon.setFocusable(false);
    activity.selectedFolder = folder;
    ListMediaRequestParam copy = folderParam.copy();
    activity.openFolder(activity.selectedFolder, copy);
  }
}
