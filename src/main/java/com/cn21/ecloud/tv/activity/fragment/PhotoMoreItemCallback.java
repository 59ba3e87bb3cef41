/*
 * Opens the picture viewer or the video player from the photo "more" list. A photo click keeps the
 * type 1 files minus the first one, works out the start index, narrows the query to the clicked
 * day and stores the list in the application under NEWEST_LIST_IMAGE. A detail click keeps the
 * type 3 files, builds a fresh page-one query and stores that list under NEWEST_LIST_VIDEO. Both
 * paths need param.beginDate to be at least ten characters long.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.NewestAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目点击回调
 */
class PhotoMoreItemCallback implements NewestAdapter.OnItemClickListener {
    final PersonalPhotoMoreFragment fragment;

    PhotoMoreItemCallback(PersonalPhotoMoreFragment f) { this.fragment = f; }

    @Override
    public void onItemClick(File item, int position) {
        // Works on a copy of the fragment's fileList.
        List<File> itemList = new ArrayList<File>(fragment.fileList);
        itemList = AppUtil.filterFilesByType(itemList, 1);
        int index = itemList.indexOf(item);
        if (itemList.size() > 0) {
            // Dropping the first filtered file shifts every index down by one: a photo at filtered
            // index 3 opens at 2, and the first photo ends up at -1.
            itemList = itemList.subList(1, itemList.size());
            index--;
        }
        // Example: an empty filtered list gives -1 from indexOf; a click at a non-zero position
        // turns that into 0, while a click at position 0 keeps -1.
        if (position != 0 && index == -1) {
            index = 0;
        }
        Intent intent = new Intent(fragment.activity, DisplayPicActivity.class);
        intent.putExtra("imageListKey", "NEWEST_LIST_IMAGE");
        intent.putExtra("activeImageIndex", index);
        // An albumId of 0 selects list type 1006; any other id selects 1010 and also passes the
        // id.
        if (fragment.albumId == 0L) {
            intent.putExtra("listType", 1006);
        }else {
            intent.putExtra("listType", 1010);
            intent.putExtra("displayAlbumId", fragment.albumId);
        }
        // A copy, so the date changes below leave the fragment's param unchanged.
        PhotoFileRequestParam2 photoParam = fragment.param.copy();
        // 当前天照片
        String date = photoParam.beginDate.substring(0, 10);
        intent.putExtra("displayDate", date);
        // Without an album only beginDate is narrowed to the day; with an album the range runs
        // from 00:00:00 to 23:59:59 of that day.
        if (fragment.albumId == 0L) {
            photoParam.beginDate = date;
        }else {
            photoParam.beginDate = date + " 00:00:00";
            photoParam.endDate = date + " 23:59:59";
        }
        photoParam.fileType = 1L;
        intent.putExtra("Param", photoParam);
        // 根据条目位置判断自动播放
        boolean shouldAutoPlay = index == -1;
        intent.putExtra("autoPlay", shouldAutoPlay);
        // Stored under the same key that is passed as imageListKey.
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_IMAGE", itemList);
        fragment.startActivity(intent);
    }

    @Override
    public void onItemDetailClick(File item) {
        if (item == null) return;
        List<File> videoList =  AppUtil.filterFilesByType(fragment.fileList, 3);
        // The index is -1 when the item is not among the type 3 files.
        int index = videoList.indexOf(item);
        String date = fragment.param.beginDate.substring(0, 10);
        PhotoFileRequestParam photoParam = new PhotoFileRequestParam();
        photoParam.pageNum = 1;
        photoParam.beginDate = date;
        photoParam.familyId = fragment.param.familyId;
        // The query starts at page 1 with 30 items per page, and the fragment's classId is passed
        // as albumId.
        photoParam.pageSize = 30;
        photoParam.albumId = fragment.param.classId;
        photoParam.descending = fragment.param.descending;
        photoParam.fileType = 3L;

        Intent intent = new Intent(fragment.activity, VideoPlayerActivity.class);
        intent.putExtra("Param", photoParam);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", index);
        intent.putExtra("display_list_type", 1014);
        intent.putExtra("displayDate", date);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", videoList);
        fragment.startActivity(intent);
    }

    @Override
    public void onItemMenuClick(File newestFile) {
    }
}
