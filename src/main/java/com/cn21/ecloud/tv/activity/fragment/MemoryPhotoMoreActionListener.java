/*
 * Opens the video player or the picture viewer for a file chosen in the memory "more" list. Each
 * handler filters the fragment's photoFiles by a type code and finds the chosen file's index in
 * that filtered list. It stores the list in ApplicationEx under the same key it sends as the
 * list-key extra, so the opened activity can look the list up. The page request uses the first ten
 * characters of the query's beginDate as the display date. It sets page 1 with size 30 and copies
 * the family, album and sort order from the fragment's query.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.ecloud.tv.adapter.NewestFileAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.AppUtil;

import java.util.List;

class MemoryPhotoMoreActionListener implements NewestFileAdapter.NewestItemListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoMoreFragment photoMoreFragment;

    MemoryPhotoMoreActionListener(MemoryPhotoMoreFragment memoryPhotoMoreFragment) {
        photoMoreFragment = memoryPhotoMoreFragment;
    }

    @Override
    public void onItemPlay(File file) {
        if (file == null) {
            return;
        }
        // The list is filtered with type code 3, the same code used as fileType for the player
        // request. If the file is not in the filtered list, indexOf gives -1, and that value is
        // passed as the index extra.
        List<File> lVideo = AppUtil.filterFilesByType(photoMoreFragment.photoFiles, 3);

        int index = lVideo.indexOf(file);
        // The beginDate must be non-null and at least ten characters long, or substring throws.
        String date = photoMoreFragment.queryParam.beginDate.substring(0, 10);
        PhotoFileRequestParam photoParam = new PhotoFileRequestParam();
        photoParam.pageNum = 1;
        photoParam.beginDate = date;
        photoParam.familyId = photoMoreFragment.queryParam.familyId;
        photoParam.pageSize = 30;
        photoParam.albumId = photoMoreFragment.queryParam.albumId;
        photoParam.descending = photoMoreFragment.queryParam.descending;
        photoParam.fileType = 3L;
        Intent intent = new Intent(photoMoreFragment.activity, VideoPlayerActivity.class);
        intent.putExtra("Param", photoParam);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", index);
        // List type code 1014 is sent for this screen; the time-group screen sends 1013 instead.
        intent.putExtra("display_list_type", 1014);
        intent.putExtra("displayDate", date);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", lVideo);
        photoMoreFragment.startActivity(intent);
    }

    @Override
    public void onItemDetail(File file) {
        if (file == null) {
            return;
        }
        // The image list uses type code 1, which matches fileType 1L below.
        final List<File> lImg = AppUtil.filterFilesByType(photoMoreFragment.photoFiles, 1);
        int index = lImg.indexOf(file);
        String date = photoMoreFragment.queryParam.beginDate.substring(0, 10);
        Intent intent = new Intent(photoMoreFragment.activity, DisplayPicActivity.class);

        PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
        photoParam.pageNum = 1;
        photoParam.beginDate = date;
        photoParam.familyId = photoMoreFragment.queryParam.familyId;
        photoParam.pageSize = 30;
        photoParam.classId = photoMoreFragment.queryParam.albumId;
        photoParam.descending = photoMoreFragment.queryParam.descending;
        photoParam.fileType = 1L;

        // A non-null memoryDay together with albumType 1 to 5 picks a category name. For example,
        // albumType 2 gives "travel". A null memoryDay, or any other albumType, falls back to
        // "common".
        if(photoMoreFragment.memoryDay != null && photoMoreFragment.albumType == 2){
            photoParam.bigClassId = "travel";
        }else if(photoMoreFragment.memoryDay != null && photoMoreFragment.albumType == 1){
            photoParam.bigClassId = "baby";
        }else if(photoMoreFragment.memoryDay != null && photoMoreFragment.albumType == 3){
            photoParam.bigClassId = "love";
        }else if(photoMoreFragment.memoryDay != null && photoMoreFragment.albumType == 4){
            photoParam.bigClassId = "graduation";
        }else if(photoMoreFragment.memoryDay != null && photoMoreFragment.albumType == 5){
            photoParam.bigClassId = "festival";
        }else {
            photoParam.bigClassId = "common";
        }

        intent.putExtra("Param", photoParam);
        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("listType", 1014);
        intent.putExtra("displayPictureFormFlag", ImageViewPageAdapter.MODE_FOURTH);
        intent.putExtra("activeImageIndex", index);
        intent.putExtra("displayDate", date);
        intent.putExtra("autoPlay", true);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", lImg);
        photoMoreFragment.startActivity(intent);
        // Runs only after the viewer was launched; onItemPlay makes no such call.
        photoMoreFragment.onEmptyPlaceholder();
    }
}
