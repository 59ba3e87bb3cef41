/*
 * Handles clicks from the date-grouped photo adapter for the photo date fragment. Both video
 * callbacks do nothing. A photo click opens DisplayPicActivity at the clicked position, handing
 * the date's file list over through the application under the activity's class name and sending a
 * first-page request for that date; a more click opens PhotoMoreActivity for the whole day. Both
 * read familyId from the fragment's queryParam, which must be set.
 */
package com.cn21.ecloud.tv.activity.fragment

import com.cn21.ecloud.analysis.bean.File
import com.cn21.ecloud.base.ApplicationEx
import com.cn21.ecloud.tv.PlayerState
import com.cn21.ecloud.tv.activity.DisplayPicActivity
import com.cn21.ecloud.tv.activity.PhotoMoreActivity
import com.cn21.ecloud.tv.adapter.CloudDateAdapter2
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2
import com.cn21.ecloud.util2.Analytics

class PhotoDateItemCallback(private val fragment: PhotoDateSelectFragment) : CloudDateAdapter2.ItemClickListener {

    override fun onVideoItemClick(oneDateFileList: List<File>, position: Int, date: String) {

    }

    override fun onVideoMoreClick(date: String) {

    }

    override fun onPhotoItemClick(list: List<File>?, position: Int, date: String) {
        // A null or empty list opens nothing and sends no analytics event.
        if (list == null || list.size <= 0) {
            return
        }

        val app = fragment.activity!!.application as ApplicationEx
        val intent = android.content.Intent()

        // The same key goes out as imageListKey, so the opened activity can fetch the list from
        // the application.
        app.setInternalActivityParam(DisplayPicActivity::class.java.name, list)
        intent.putExtra("activeImageIndex", position)
        intent.putExtra("listType", 1015)
        intent.putExtra("displayDate", date)
        intent.putExtra("imageListKey", DisplayPicActivity::class.java.name)
        intent.setClass(fragment.activity!!, DisplayPicActivity::class.java)

        val param = PhotoFileRequestParam2()
        param.pageNum = 1
        param.beginDate = date
        param.familyId = fragment.queryParam!!.familyId
        param.pageSize = PhotoDateSelectFragment.pageSize
        param.descending = fragment.queryParam!!.descending
        param.fileType = 1
        intent.putExtra("Param", param)

        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            // If the start fails, the list is taken back off the application; the exception is
            // swallowed and the event below is still sent.
            app.receiveInternalActivityParam(DisplayPicActivity::class.java.name)
        }

        if (PlayerState.isDisplayModeTwo()) {
            Analytics.trackCustomEvent(fragment.activity, "time_album_cloud_preview_picture_click", null, null)
        } else {
            Analytics.trackCustomEvent(fragment.activity, "time_album_family_preview_picture_click", null, null)
        }
    }

    override fun onPhotoMoreClick(date: String) {
        val intent2Activity = android.content.Intent(fragment.activity, PhotoMoreActivity::class.java)
        val param = PhotoFileRequestParam2()
        // Unlike the photo click, this sets a range from midnight to 23:59:59 of the given day.
        param.beginDate = "$date 00:00:00"
        param.endDate = "$date 23:59:59"
        param.phType = 0
        param.pageNum = 1
        param.pageSize = PhotoDateSelectFragment.pageSize
        param.familyId = fragment.queryParam!!.familyId
        param.fileType = 1
        intent2Activity.putExtra("Param", param)
        fragment.startActivity(intent2Activity)
    }

}
