/*
 * Drives the time-structure query for PhotoScreenFragment. onPreExecute shows a loading dialog and
 * restarts the timer. A result then either shows the empty state or is stored in
 * CloudPhotoTimeManager and starts the first photo load. Load time is reported for both success
 * and failure, and both paths post music status 4.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.common.CallBack;

import org.simple.eventbus.EventBus;

class PhotoScreenTimeQueryCallback implements CallBack {
    final PhotoScreenFragment photoScreenFragment;

    /**
     * Start time in milliseconds for the duration report; it is set at construction and reset in
     * onPreExecute.
     */
    long mStartTime;

    PhotoScreenTimeQueryCallback(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPostExecute(Object object) {
        handleTimeStructure((SPhotoTimeStructure) object);
    }

    @Override
    public void onError(Exception e) {
        photoScreenFragment.hideLoadingDialog();
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", false, System.currentTimeMillis() - mStartTime);
        photoScreenFragment.showError();
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }

    @Override
    public void onPreExecute() {
        photoScreenFragment.showLoadingDialog("正在加载");
        mStartTime = System.currentTimeMillis();
    }

    public void handleTimeStructure(SPhotoTimeStructure timeStructure) {
        // Success is reported even for a null or empty structure, because the report happens
        // before those checks.
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", true, System.currentTimeMillis()
                - mStartTime);
        if (timeStructure != null) {
            if (timeStructure.photoTimeStructure == null || timeStructure.photoTimeStructure.isEmpty()) {
                photoScreenFragment.showEmpty();
                photoScreenFragment.photoAdapter.setCanLoadMore(false);
                photoScreenFragment.hideLoadingDialog();
            } else {
                // Clears the remembered focus view before the new data is shown.
                photoScreenFragment.focusView = null;
                CloudPhotoTimeManager manager = CloudPhotoTimeManager.getInstance();
                manager.setCloudStructure(timeStructure);
                photoScreenFragment.mRecyclerView.setVisibility(View.VISIBLE);
                // applyDateRange decides from the first date whether there is anything to load.
                // When it returns false, paging is turned off and the dialog closes without a
                // load.
                if (photoScreenFragment.applyDateRange(manager.getFirstDate())) {
                    // This branch leaves the loading dialog open; the call made here does not
                    // close it.
                    photoScreenFragment.loadPhotos(photoScreenFragment.photoQuery, true);
                } else {
                    photoScreenFragment.photoAdapter.setCanLoadMore(false);
                    photoScreenFragment.hideLoadingDialog();
                }
            }
        } else {
            photoScreenFragment.hideLoadingDialog();
            photoScreenFragment.showEmpty();
            photoScreenFragment.photoAdapter.setCanLoadMore(false);
        }
        // Posted on every successful callback, whichever branch ran above.
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS");
    }
}
