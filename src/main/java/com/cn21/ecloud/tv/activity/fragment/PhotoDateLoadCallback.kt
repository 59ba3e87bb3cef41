package com.cn21.ecloud.tv.activity.fragment

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager
import com.cn21.ecloud.util2.UserActionReportHelper
import com.cn21.sdk.family.common.CallBack
import org.simple.eventbus.EventBus

internal class PhotoDateLoadCallback(private val fragment: PhotoDateSelectFragment) : CallBack {
    /**
     * Reset in onPreExecute, so reported durations run from the start of loading.
     */
    private var mStartTime = System.currentTimeMillis()

    override fun onPostExecute(o: Any?) {
        // A null result is handled the same as an empty one.
        handleStructure(o as SPhotoTimeStructure?)
    }

    override fun onError(e: Exception) {
        fragment.callDismissProgress()
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", false, System.currentTimeMillis() - mStartTime)
        fragment.callShowErrorState()
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }

    override fun onPreExecute() {
        fragment.callShowProgress("正在加载")
        mStartTime = System.currentTimeMillis()
    }

    /**
     * The music-status event with 4 is posted on every path, as it is in onError.
     */
    fun handleStructure(structure: SPhotoTimeStructure?) {
        UserActionReportHelper.reportLoadResult("listFamilyVideoFile", true, System.currentTimeMillis() - mStartTime)
        if (structure != null) {
            if (structure.photoTimeStructure != null && !structure.photoTimeStructure!!.isEmpty()) {
                fragment.setFocusViewField(null)
                val cptm = CloudPhotoTimeManager.getInstance()
                // The sorted structure must be stored before its first date is read for the
                // filter.
                cptm.setSortedStructure(structure)
                fragment.recyclerView!!.visibility = android.view.View.VISIBLE
                val isEffect = fragment.callApplyDateFilter(cptm.firstSortedDate)
                // When the filter takes effect, the follow-up query takes over the progress state.
                // Otherwise loading ends here with no more data.
                if (isEffect) {
                    fragment.callQueryPhotos(fragment.queryParam, true)
                } else {
                    fragment.adapter!!.setHasMoreData(false)
                    fragment.callDismissProgress()
                }
            } else {
                // An empty structure shows the empty state and stops further loading.
                fragment.callShowEmptyState()
                fragment.adapter!!.setHasMoreData(false)
                fragment.callDismissProgress()
            }
        } else {
            fragment.callDismissProgress()
            fragment.callShowEmptyState()
            fragment.adapter!!.setHasMoreData(false)
        }
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }
}
