/*
 * Opens whatever the user picks in the local file list: folders are browsed into, files of
 * categories 3, 2 and 1 go to playVideo, playMusic and showImages with the other files of the same
 * category from the current list, and anything else is handed to FileUtils.openFile.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.util2.FileUtils;

import java.io.File;
import java.util.ArrayList;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileManagerFragment fragment;

    LocalFileItemClickListener(LocalFileManagerFragment localFileManagerFragment) {
        this.fragment = localFileManagerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes fileList directly, so the adapter must show fileList in the same
        // order.
        File file = this.fragment.fileList.get(position);
        if (file.isDirectory()) {
            this.fragment.browseDirectory(file.getAbsolutePath());
            return;
        }
        int fileCategory = FileUtils.getFileCategory(file.getName());
        // Each media branch filters fileList to one category and passes the file's index in that
        // filtered list; e.g. fileList [dir, x, y, z] with x and z in category 3 and y not:
        // clicking z passes [x, z] and index 1.
        if (fileCategory == 3) {
            ArrayList<File> videoFiles = FileUtils.filterFilesByCategory(this.fragment.fileList, 3);
            this.fragment.playVideo(videoFiles, videoFiles.indexOf(file));
        } else if (fileCategory == 2) {
            ArrayList<File> musicFiles = FileUtils.filterFilesByCategory(this.fragment.fileList, 2);
            this.fragment.playMusic(musicFiles, musicFiles.indexOf(file));
        } else if (fileCategory == 1) {
            ArrayList<File> imageFiles = FileUtils.filterFilesByCategory(this.fragment.fileList, 1);
            this.fragment.showImages(imageFiles, imageFiles.indexOf(file));
        } else {
            FileUtils.openFile(this.fragment.getActivity(), file.getAbsolutePath());
        }
    }
}
