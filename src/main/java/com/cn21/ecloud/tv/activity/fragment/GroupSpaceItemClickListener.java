/*
 * Routes clicks in the group space list by navigation state: in state 1 an item is a group space
 * and opens that space, in state 2 it is a folder or file and opens as such, and any other state
 * ignores the click.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.GroupSpaceList;
import com.cn21.ecloud.bean.FolderOrFile;

class GroupSpaceItemClickListener implements AdapterView.OnItemClickListener {
    final GroupSpaceFileListFragment groupFragment;

    GroupSpaceItemClickListener(GroupSpaceFileListFragment fragment) {
        groupFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
        if (groupFragment.navState == 1) {
            // The item is fetched from the adapter by the raw click position, with no header
            // adjustment.
            GroupSpaceList.GroupSpace space = (GroupSpaceList.GroupSpace) listView.getAdapter().getItem(index);
            groupFragment.onGroupSpaceClick(space);
        } else if (groupFragment.navState == 2) {
            FolderOrFile folderOrFile = (FolderOrFile) listView.getAdapter().getItem(index);
            if (folderOrFile.isFile) {
                groupFragment.onFileItemClick(folderOrFile.nfile.id, folderOrFile.nfile);
            } else {
                groupFragment.onFolderItemClick(folderOrFile.nfolder.id, folderOrFile.nfolder);
            }
        }
    }
}
