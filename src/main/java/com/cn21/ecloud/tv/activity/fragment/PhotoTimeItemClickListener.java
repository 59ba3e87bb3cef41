/*
 * Opens photo screens from PhotoFragment's date-grouped list. Opening a file stores the list in
 * the application and starts DisplayPicActivity at the chosen index, with a query for the
 * fragment's family and sort order. Selecting a date folder opens PhotoMoreActivity with a query
 * covering one day. The other two callbacks do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.util2.Analytics;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.PhotoMoreActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;

import java.util.List;

class PhotoTimeItemClickListener implements CloudDateAdapter.OnFileActionListener {
    final PhotoFragment photoFragment;

    PhotoTimeItemClickListener(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public void onFileOpen(List<File> fileList, int activePosition, String date) {
        // A null or empty list opens nothing and sends no analytics event.
        if (fileList != null && fileList.size() > 0) {
            ApplicationEx application = (ApplicationEx) photoFragment.activity.getApplication();
            Intent intent = new Intent();
            // The list is passed through the application object, keyed by DisplayPicActivity's
            // class name, and imageListKey names that key for the viewer.
            application.setInternalActivityParam(DisplayPicActivity.class.getName(), fileList);
            intent.putExtra("activeImageIndex", activePosition);
            intent.putExtra("listType", 1005);
            intent.putExtra("displayDate", date);
            intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
            intent.setClass(photoFragment.activity, DisplayPicActivity.class);

            PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
            photoParam.pageNum = 1;
            // Only beginDate is set, to the raw date string, and no end date is given, unlike in
            // onDirSelect.
            photoParam.beginDate = date;
            photoParam.familyId = photoFragment.photoQuery.familyId;
            photoParam.pageSize = 30;
            photoParam.descending = photoFragment.photoQuery.descending;
            photoParam.fileType = 1L;
            intent.putExtra("Param", photoParam);
            try {
                photoFragment.startActivity(intent);
            } catch (Exception e) {
                // If the launch throws, the stored list is removed from the application again.
                application.receiveInternalActivityParam(DisplayPicActivity.class.getName());
            }
            // The event name depends on display mode: the cloud event in mode two, the family
            // event otherwise.
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(photoFragment.getActivity(), "time_album_cloud_preview_picture_click", null, null);
            } else {
                Analytics.trackCustomEvent(photoFragment.getActivity(), "time_album_family_preview_picture_click", null, null);
            }
        }
    }

    @Override
    public void onFileSelect(List<File> fileList, int activePosition, String date) {
    }

    @Override
    public void onDirSelect(String date) {
        Intent intent = new Intent(photoFragment.getActivity(),
                PhotoMoreActivity.class);
        PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
        // The date is padded to span the whole day, from 00:00:00 through 23:59:59.
        photoParam.beginDate = date + " 00:00:00";
        photoParam.endDate = date + " 23:59:59";
        photoParam.phType = 0;
        photoParam.pageNum = 1;
        photoParam.pageSize = 30;
        // The family id comes from the fragment's query, not from FamilyManager.
        photoParam.familyId = photoFragment.photoQuery.familyId;
        photoParam.fileType = 1L;
        intent.putExtra("Param", photoParam);
        photoFragment.startActivity(intent);
    }

    @Override
    public void onDirOpen(String date) {
    }
}
