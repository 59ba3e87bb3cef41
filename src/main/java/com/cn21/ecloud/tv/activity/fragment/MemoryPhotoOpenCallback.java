/*
 * Handles taps on the memory photo time groups. A video or photo tap opens the matching viewer on
 * a list filtered from the group, and a "more" tap opens MemoryPhotoMoreActivity for that date.
 * The viewer paths store the filtered list in ApplicationEx under the key they send as the
 * list-key extra. They build a page-1, size-30 request from the fragment's family, album and sort
 * order, with the group's date as beginDate. This screen sends list type 1013.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.MemoryPhotoMoreActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.ecloud.tv.adapter.MemoryTimeAdapter;
import com.cn21.ecloud.tv.loader.MemoryRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.AppUtil;

import java.util.List;

class MemoryPhotoOpenCallback implements MemoryTimeAdapter.TimeGroupListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    MemoryPhotoOpenCallback(MemoryPhotoFragment memoryPhotoFragment) {
        this.photoFragment = memoryPhotoFragment;
    }

    @Override
    public void onVideoGroupClick(List<File> files, int pos, String date) {
        // A null or empty group is ignored. The pos value must be a valid index into files,
        // because files.get(pos) throws otherwise.
        if (files == null || files.size() <= 0) {
            return;
        }
        List<File> lVideo = AppUtil.filterFilesByType(files, 3);
        // The index is looked up in the filtered list, not in the full group. A group that mixes
        // types therefore gives a smaller index; a file not in the filtered list gives -1.
        int index = lVideo.indexOf(files.get(pos));
        PhotoFileRequestParam photoParam = new PhotoFileRequestParam();
        photoParam.pageNum = 1;
        photoParam.beginDate = date;
        photoParam.familyId = photoFragment.queryParam.familyId;
        photoParam.pageSize = 30;
        photoParam.albumId = photoFragment.queryParam.albumId;
        photoParam.descending = photoFragment.queryParam.descending;
        photoParam.fileType = 3L;
        Intent intent = new Intent(photoFragment.activity, VideoPlayerActivity.class);
        intent.putExtra("Param", photoParam);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", index);
        intent.putExtra("display_list_type", 1013);
        intent.putExtra("displayDate", date);
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", lVideo);
        photoFragment.startActivity(intent);

    }

    @Override
    public void onPhotoGroupClick(List<File> files, int pos, String date) {
        if (files == null || files.size() <= 0) {
            return;
        }
        List<File> lImg = AppUtil.filterFilesByType(files, 1);
        int index = lImg.indexOf(files.get(pos));

        ApplicationEx app = (ApplicationEx) photoFragment.activity.getApplication();
        Intent intent = new Intent();

        // The viewer's class name is the storage key, and it is also sent below as imageListKey.
        app.setInternalActivityParam(DisplayPicActivity.class.getName(), lImg);
        PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
        photoParam.pageNum = 1;
        photoParam.beginDate = date;
        photoParam.familyId = photoFragment.queryParam.familyId;
        photoParam.pageSize = 30;
        photoParam.classId = photoFragment.queryParam.albumId;
        photoParam.descending = photoFragment.queryParam.descending;
        photoParam.fileType = 1L;

        // A non-null memoryDay together with albumType 1 to 5 maps to a category name; for
        // example, 3 gives "love". Otherwise the category is "common".
        if(photoFragment.memoryDay != null && photoFragment.albumType == 2){
            photoParam.bigClassId = "travel";
        }else if(photoFragment.memoryDay != null && photoFragment.albumType == 1){
            photoParam.bigClassId = "baby";
        }else if(photoFragment.memoryDay != null && photoFragment.albumType == 3){
            photoParam.bigClassId = "love";
        }else if(photoFragment.memoryDay != null && photoFragment.albumType == 4){
            photoParam.bigClassId = "graduation";
        }else if(photoFragment.memoryDay != null && photoFragment.albumType == 5){
            photoParam.bigClassId = "festival";
        }else {
            photoParam.bigClassId = "common";
        }

        intent.putExtra("Param", photoParam);
        intent.putExtra("activeImageIndex", index);
        intent.putExtra("listType", 1013);
        intent.putExtra("displayPictureFormFlag", ImageViewPageAdapter.MODE_FOURTH);
        intent.putExtra("displayDate", date);
        intent.putExtra("autoPlay", true);
        intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
        intent.setClass(photoFragment.activity, DisplayPicActivity.class);
        // If starting the viewer throws, the exception is caught and receiveInternalActivityParam
        // is called with the same key that stored the list.
        try {
            photoFragment.startActivity(intent);
        } catch (Exception e) {
            app.receiveInternalActivityParam(DisplayPicActivity.class.getName());
        }
    }

    @Override
    public void onTimeMoreClick(String dateTime, String timeMark, String locaMark) {
        Intent intent = new Intent(photoFragment.getActivity(), MemoryPhotoMoreActivity.class);
        MemoryRequestParam param = new MemoryRequestParam();
        // Begin and end date are both the tapped dateTime, so the opened screen covers that single
        // value.
        param.beginDate = dateTime;
        param.endDate = dateTime;
        param.familyId = photoFragment.queryParam.familyId;
        param.descending = photoFragment.queryParam.descending;
        param.pageNum = 1;
        param.pageSize = 30;
        param.albumId = photoFragment.queryParam.albumId;
        intent.putExtra("Param", param);
        // ClassId comes from the fragment's albumId field, while the request's albumId comes from
        // its query. The memory day goes under the extra key "comemDay".
        intent.putExtra("ClassId", photoFragment.albumId);
        intent.putExtra("TimeMark", timeMark);
        intent.putExtra("LocaMark", locaMark);
        intent.putExtra("comemDay", photoFragment.memoryDay);
        intent.putExtra("dateType", photoFragment.dateType);
        intent.putExtra("albumType", photoFragment.albumType);
        photoFragment.startActivity(intent);
    }
}
