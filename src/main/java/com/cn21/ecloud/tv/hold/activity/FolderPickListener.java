/*
 * Opens a clicked folder in the owning activity: stores it as selectedFolder, then loads it with a
 * copy of the activity's folderParam whose folderId is set to the clicked folder's id.
 */
package com.cn21.ecloud.tv.hold.activity;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.tv.activity.fragment.CloudFileFragment;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;

class FolderPickListener implements CloudFileFragment.OnFolderClickListener {
  final STDStub03 activity;

  FolderPickListener(STDStub03 activity) {
    this.activity = activity;
  }

  @Override public void onFolderClicked(Folder folder, long id) {
    activity.selectedFolder = folder;
    ListMediaRequestParam copy = activity.folderParam.copy();
    copy.folderId = folder.id;
    activity.openFolder(activity.selectedFolder, copy);
  }
}
