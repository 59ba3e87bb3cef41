/*
 * Turns taps in the cloud file grid into screen launches: selecting a file opens the picture
 * viewer, clicking a file opens the video player, and clicking a folder goes to the fragment's
 * folder listener. Both launches build their list from the fragment's items, skipping null entries
 * and folders. Each list is stored in the application's internal parameter map under a key that is
 * also put into the intent.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.FileGridAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.AppUtil;
import com.cn21.ecloud.util2.DateUtil;

import java.util.ArrayList;
import java.util.List;

class CloudFileItemActionListener implements FileGridAdapter.FileItemListener {

    final CloudFileFragment cloudFileFragment;

    CloudFileItemActionListener(CloudFileFragment cloudFileFragment){
        this.cloudFileFragment = cloudFileFragment;
    }

    @Override
    public void onFileSelect(File file) {
        if(file != null){    //显示图片
            // Collects non-null file entries in display order; type filtering comes afterwards, so
            // the index below counts only files that pass it.
            List<com.cn21.ecloud.analysis.bean.File> images = new ArrayList<com.cn21.ecloud.analysis.bean.File>(20);
            for (FolderOrFile fof : cloudFileFragment.items) {
                if (fof != null && fof.isFile) {
                    images.add(fof.nfile);
                }
            }
            images = AppUtil.filterFilesByType(images, 1);

            // indexOf gives -1 when the chosen file is not among the filtered images.
            int position = images.indexOf(file);

            ApplicationEx app = (ApplicationEx) cloudFileFragment.activity.getApplication();
            Intent i = new Intent(cloudFileFragment.activity, DisplayPicActivity.class);
            // The viewer can look this list up by the class-name key sent as imageListKey below.
            app.setInternalActivityParam(DisplayPicActivity.class.getName(), images);

            PhotoFileRequestParam2 selectPhotoParam = new PhotoFileRequestParam2();
            String todayDate = DateUtil.todayDateString();
            selectPhotoParam.beginDate =  "1800-01-01 00:00:00";
            selectPhotoParam.pageNum = 1;
            selectPhotoParam.pageSize = 30;
            selectPhotoParam.fileType = 1L;
            // familyId stays null in display mode two and is otherwise the current family's id.
            if(PlayerState.isDisplayModeTwo()){
                selectPhotoParam.familyId = null;
            }else{
                selectPhotoParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
            }
            i.putExtra("Param", selectPhotoParam);
            i.putExtra("activeImageIndex", position);
            i.putExtra("listType", 1013);
            i.putExtra("displayPictureFormFlag", 13);
            i.putExtra("displayDate", todayDate);
            i.putExtra("imageListKey", DisplayPicActivity.class.getName());

            cloudFileFragment.startActivity(i);
        }
    }

    @Override
    public void onFileClick(File file) {
        if(file != null){
            // 播放视频
            List<File> videos = new ArrayList<File>(20);
            for (FolderOrFile fof : cloudFileFragment.items) {
                if (fof != null && fof.isFile) {
                    videos.add(fof.nfile);
                }
            }

            // Unlike onFileSelect, this list is not filtered by type, so the index counts every
            // file in the grid.
            int position = videos.indexOf(file);

            Intent i = new Intent(cloudFileFragment.activity, VideoPlayerActivity.class);
            i.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
            i.putExtra("index", position);
            i.putExtra("display_list_type", 1);

            // Stored under the same key sent as videoListKey, so the player can fetch the list.
            ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videos);

            PhotoFileRequestParam photoParam = new PhotoFileRequestParam();
            // The current folder's id is sent as the albumId of the request handed to the player.
            photoParam.albumId = String.valueOf(cloudFileFragment.folderParam.folderId);
            i.putExtra("Param", photoParam);
            cloudFileFragment.startActivity(i);

        }
    }

    @Override
    public void onFolderClick(Folder folder) {
        // Folder clicks are dropped when no folder listener is set; the second argument is always
        // 0.
        if(cloudFileFragment.folderClickListener != null){
            cloudFileFragment.folderClickListener.onFolderClicked(folder, 0L);
        }
    }

    @Override
    public void onFileActionClick(File file) {
    }
}
