/*
 * Turns taps in a dated album grid into screen launches. A photo tap opens the picture viewer, a
 * video tap opens the player, and a "more" tap opens the full list for one day. Each launch
 * carries a paging request param built from the fragment's classId and the tapped date. The photo
 * and video lists themselves go through the application's internal parameter store, under a key
 * that is also sent in the intent.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.PhotoMoreActivity;
import com.cn21.ecloud.tv.activity.VideoPlayerActivity;
import com.cn21.ecloud.tv.adapter.AlbumDateAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.AppUtil;

import java.util.List;

class AlbumPhotoClickCallback implements AlbumDateAdapter.AlbumClickCallback {

    final YtCityPhotoFragment fragment;

    AlbumPhotoClickCallback(YtCityPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(List<PhotoFile> files, int index, String date) {
        // A null or empty day opens nothing, and returning here also keeps mFiles.get(index) from
        // failing.
        if (null == files || files.size() <= 0) {
            return;
        }
        ApplicationEx app = (ApplicationEx) fragment.activity.getApplication();
        Intent intent = new Intent();
        // 传入所有图片的List
        List<File> mFiles = AppUtil.toFileList(files);
        // Only type 1 files are kept, so the tapped index into the full list is remapped through
        // indexOf. For example, if the day holds a video, then photo A, then photo B, and B (index
        // 2) is tapped, B is found at 1. An item that is not in showFiles gives -1.
        List<File> showFiles = AppUtil.filterFilesByType(mFiles, 1);
        int active = showFiles.indexOf(mFiles.get(index));
        // Stored under the viewer's class name, the same key that is sent as imageListKey.
        app.setInternalActivityParam(DisplayPicActivity.class.getName(), showFiles);

        intent.putExtra("activeImageIndex", active);
        intent.putExtra("listType", 1009);
        intent.putExtra("displayDate", date);
        // classId must be a decimal number string, or Long.parseLong throws NumberFormatException
        // before anything is started.
        intent.putExtra("displayAlbumId", Long.parseLong(fragment.classId));
        intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
        PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
        // Times are appended to the day string so the request covers that whole day, from midnight
        // to the last second.
        photoParam.beginDate = date + " 00:00:00";
        photoParam.endDate = date + " 23:59:59";
        photoParam.pageNum = 1;
        photoParam.pageSize = 30;
        photoParam.classId = fragment.classId;
        photoParam.fileType = 1L;
        intent.putExtra("Param", photoParam);
        intent.putExtra("bigClassId", "myalbum");
        intent.setClass(fragment.activity, DisplayPicActivity.class);
        // If the launch throws, the list stored above is received back under the same key instead
        // of being left in the store.
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            app.receiveInternalActivityParam(DisplayPicActivity.class.getName());
        }
        // Reported whether or not the launch succeeded.
        fragment.reportPreviewEvent();
    }

    @Override
    public void onMoreClick(String date) {
        // Long.valueOf throws on a non-numeric classId.
        long albumId = Long.valueOf(fragment.classId);
        Intent intent = new Intent(fragment.getActivity(), PhotoMoreActivity.class);
        PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
        // An album id of 0 gets the bare date as both bounds. Any other id gets full-day
        // timestamps, as on the photo path.
        if (albumId == 0) {
            photoParam.beginDate = date;
            photoParam.endDate = date;
        } else {
            photoParam.beginDate = date + " 00:00:00";
            photoParam.endDate = date + " 23:59:59";
        }
        photoParam.pageNum = 1;
        photoParam.pageSize = 30;
        photoParam.classId = fragment.classId;
        intent.putExtra("Param", photoParam);
        intent.putExtra("CityName", fragment.cityName);
        intent.putExtra("AlbumId", albumId);
        intent.putExtra("bigClassId", "myalbum");
        fragment.startActivity(intent);
    }

    @Override
    public void onVideoClick(List<PhotoFile> files, int position, String date) {
        if (null == files || files.size() <= 0) {
            return;
        }

        List<File> mFiles = PhotoFile.translateToFileList(files);
        // Keeps type 3 files only, and remaps the tapped position the same way as the photo path,
        // giving -1 if the tapped item is not in the filtered list.
        List<File> showFiles = AppUtil.filterFilesByType(mFiles, 3);
        int index = showFiles.indexOf(mFiles.get(position));
        PhotoFileRequestParam param = new PhotoFileRequestParam();
        param.pageNum = 1;
        // Videos get only a begin date, with no end date.
        param.beginDate = date;
        param.familyId = fragment.queryParams.familyId;
        param.pageSize = 30;
        param.albumId = fragment.classId;
        param.fileType = 3L;
        Intent intent = new Intent(fragment.activity, VideoPlayerActivity.class);
        intent.putExtra("Param", param);
        intent.putExtra("videoListKey", "NEWEST_LIST_VIDEO");
        intent.putExtra("index", index);
        intent.putExtra("display_list_type", 1009);
        intent.putExtra("displayDate", date);
        // The list is stored under the same key that is sent as videoListKey, before the player is
        // started.
        ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", showFiles);
        fragment.startActivity(intent);
    }
}
