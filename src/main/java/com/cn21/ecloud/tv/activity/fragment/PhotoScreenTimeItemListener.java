/*
 * Opens screens from PhotoScreenFragment's date-grouped list. A "more" click opens
 * PhotoMoreActivity with a query covering one day. A photo click stores the file list in the
 * application, then opens DisplayPicActivity at the chosen index with a query built from the
 * fragment's current range and query. The video callbacks do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.util2.Analytics;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.PhotoMoreActivity;
import com.cn21.ecloud.tv.adapter.CloudDateAdapter2;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;

import java.util.List;

class PhotoScreenTimeItemListener implements CloudDateAdapter2.ItemClickListener {
    final PhotoScreenFragment photoScreenFragment;

    PhotoScreenTimeItemListener(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
    }

    @Override
    public void onPhotoMoreClick(String date) {
        Intent intent = new Intent(photoScreenFragment.getActivity(),
                PhotoMoreActivity.class);
        PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
        // The date string is padded to cover the whole day, from 00:00:00 to 23:59:59.
        photoParam.beginDate = date + " 00:00:00";
        photoParam.endDate = date + " 23:59:59";
        photoParam.phType = 0;
        photoParam.pageNum = 1;
        photoParam.fileType = 1L;

        photoParam.pageSize = 30;
        // In display mode two the query carries no family id; otherwise it is scoped to
        // FamilyManager's current family.
        if (PlayerState.isDisplayModeTwo()) {
            photoParam.familyId = null;
        } else {
            photoParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        }

        intent.putExtra("Param", photoParam);
        photoScreenFragment.startActivity(intent);
    }

    @Override
    public void onPhotoItemClick(List<File> fileList, int activePosition, String date) {
        // A null or empty list opens nothing and records no analytics event.
        if (fileList != null && fileList.size() > 0) {
            ApplicationEx application = (ApplicationEx) photoScreenFragment.baseActivity.getApplication();
            Intent intent = new Intent();
            // The list travels through the application object, keyed by DisplayPicActivity's class
            // name, and imageListKey names that key for the viewer.
            application.setInternalActivityParam(DisplayPicActivity.class.getName(), fileList);
            intent.putExtra("activeImageIndex", activePosition);
            intent.putExtra("listType", 1015);
            intent.putExtra("displayDate", date);
            intent.putExtra("imageListKey", DisplayPicActivity.class.getName());
            intent.setClass(photoScreenFragment.baseActivity, DisplayPicActivity.class);

            // This query takes its date range, family id and sort order from the fragment's
            // current state, and asks for page 1 with 30 items.
            PhotoFileRequestParam2 photoParam = new PhotoFileRequestParam2();
            photoParam.pageNum = 1;
            photoParam.beginDate = photoScreenFragment.beginDate;
            photoParam.endDate = photoScreenFragment.endDate;
            photoParam.familyId = photoScreenFragment.photoQuery.familyId;
            photoParam.pageSize = 30;
            photoParam.descending = photoScreenFragment.photoQuery.descending;
            photoParam.fileType = 1L;
            intent.putExtra("Param", photoParam);
            try {
                photoScreenFragment.startActivity(intent);
            } catch (Exception e) {
                // If the launch throws, the stored list is taken back out of the application so it
                // is not left behind.
                application.receiveInternalActivityParam(DisplayPicActivity.class.getName());
            }
            // The event name depends on display mode: the cloud event in mode two, the family
            // event otherwise.
            if (PlayerState.isDisplayModeTwo()) {
                Analytics.trackCustomEvent(photoScreenFragment.getActivity(), "time_album_cloud_preview_picture_click", null, null);
            } else {
                Analytics.trackCustomEvent(photoScreenFragment.getActivity(), "time_album_family_preview_picture_click", null, null);
            }
        }
    }

    @Override
    public void onVideoMoreClick(String date) {
    }

    @Override
    public void onVideoItemClick(List<File> fileList, int activePosition, String date) {
    }
}
