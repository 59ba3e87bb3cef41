/*
 * Drives the fragment's state while the photo time structure loads. onPreExecute shows progress
 * and restarts the timer; onError reports a failed load with its elapsed time and shows the error
 * state. A result goes to handleStructure: a non-empty structure is stored in the shared
 * CloudPhotoTimeManager, and photos are queried only if the date filter took effect; a null or
 * empty one shows the empty state. Every outcome ends with status 4 posted on the event bus.
 */
package com.cn21.ecloud.tv.activity.fragment

import com.cn21.ecloud.analysis.bean.SPhotoTimeStructure
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager
import com.cn21.ecloud.util2.UserActionReportHelper
import com.cn21.sdk.family.common.CallBack
import org.simple.eventbus.EventBus

internal class PhotoDateLoadCallback(private val fragment: PhotoDateSelectFragment) : CallBack<SPhotoTimeStructure> {
    /**
     * Reset in onPreExecute, so elapsed time counts from the start of the load.
     */
    private var mStartTime = System.currentTimeMillis()

    override fun onPostExecute(o: SPhotoTimeStructure?) {
        handleStructure(o)
    }

    override fun onError(e: Exception) {
        fragment.dismissProgress()
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", false, System.currentTimeMillis() - mStartTime)
        fragment.showErrorState()
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }

    override fun onPreExecute() {
        fragment.showProgress("正在加载")
        mStartTime = System.currentTimeMillis()
    }

    fun handleStructure(structure: SPhotoTimeStructure?) {
        // The load is reported as successful even when the structure is null or empty.
        UserActionReportHelper.reportLoadResult("listFamilyPictureFile", true, System.currentTimeMillis() - mStartTime)
        if (structure != null) {
            if (structure.photoTimeStructure != null && !structure.photoTimeStructure!!.isEmpty()) {
                fragment.setFocusView(null)
                val cptm = CloudPhotoTimeManager.getInstance()
                cptm.setSortedStructure(structure)
                fragment.mRecyclerView!!.visibility = android.view.View.VISIBLE
                val isEffect = fragment.applyDateFilter(cptm.firstSortedDate)
                if (isEffect) {
                    fragment.queryPhotos(fragment.queryParam, true)
                } else {
                    fragment.adapter!!.setHasMoreData(false)
                    fragment.dismissProgress()
                }
            } else {
                fragment.showEmptyState()
                fragment.adapter!!.setHasMoreData(false)
                fragment.dismissProgress()
            }
        } else {
            fragment.dismissProgress()
            fragment.showEmptyState()
            fragment.adapter!!.setHasMoreData(false)
        }
        EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }
}
