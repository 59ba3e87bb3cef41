/*
 * Opens a tapped entry in a device's shared file list. A folder (fileType 1) becomes the new
 * current category and the list reloads from scratch; a file (fileType 0) is handed to the video
 * player (mediaType 0) or the picture viewer (mediaType 2) along with the whole list converted to
 * File beans. The list travels through the application object under a string key, while the Intent
 * carries only that key and the start index.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileBean;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.util2.FileUtils;

import java.util.List;

class DeviceFileItemClickListener implements AdapterView.OnItemClickListener {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceFileItemClickListener(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
        // The click position counts header rows; subtracting them gives the remoteFiles index, so
        // position 1 with one header maps to element 0.
        index -= deviceFragment.listView.getHeaderViewsCount();
        RemoteFileBean remoteFile = deviceFragment.remoteFiles.get(index);
        if (remoteFile.fileType == 1) {
            deviceFragment.currentCategory = remoteFile.filefullpath;
            // Clearing before loadContent(true) keeps the previous folder's entries out of the new
            // listing, and load-more is enabled again for the new folder.
            deviceFragment.remoteFiles.clear();
            deviceFragment.listView.setPullLoadEnable(true);
            deviceFragment.listView.setFocusable(true);
            deviceFragment.listView.requestFocus();
            deviceFragment.loadContent(true);
        } else if (remoteFile.fileType == 0) {
            RemoteFileBean cloudFile = deviceFragment.remoteFiles.get(index);
            List<File> fileList = FileUtils.convertToFileBeans(deviceFragment.remoteFiles);
            // An empty converted list opens nothing, and so does any mediaType other than 0 and 2.
            if (fileList.size() > 0) {
                if (cloudFile.mediaType == 0) {
                    // 开启视频播放
                    ApplicationEx application = (ApplicationEx) deviceFragment.getActivity().getApplication();
                    String videoListKey = HomeDeviceTabContentFragment.class.getName();

                    application.setInternalActivityParam(videoListKey, fileList);
                    Intent intent = new Intent();

                    intent.putExtra("is_video_from_url", true);
                    intent.putExtra("is_mode_select_enable", false);
                    intent.putExtra("index", index);
                    intent.putExtra("videoListKey", videoListKey);
                    intent.setClass(deviceFragment.getActivity(), VideoPlayerActivity.class);
                    try {
                        deviceFragment.startActivity(intent);
                    } catch (Exception e) {
                        // If the player cannot be started, the list parked on the application
                        // under videoListKey is taken back so it does not stay behind.
                        application.receiveInternalActivityParam(videoListKey);
                    }
                } else if (cloudFile.mediaType == 2) {

                    ApplicationEx application = (ApplicationEx) deviceFragment.getActivity().getApplication();
                    application.setInternalActivityParam(DisplayPicActivity.class.getName(), fileList);
                    Intent intent = new Intent();

                    intent.putExtra("activeImageIndex", index);
                    intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
                    intent.setClass(deviceFragment.getActivity(), DisplayPicActivity.class);
                    try {
                        deviceFragment.startActivity(intent);
                    } catch (Exception e) {
                        // Same cleanup for the picture viewer, using its class name as the key.
                        application.receiveInternalActivityParam(DisplayPicActivity.class.getName());
                    }
                }
            }
        }
    }
}
