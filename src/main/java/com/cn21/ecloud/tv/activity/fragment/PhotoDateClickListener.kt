/*
 * Turns any click on the view it is attached to into a reload of the fragment's photos.
 */
package com.cn21.ecloud.tv.activity.fragment

internal class PhotoDateClickListener(private val fragment: PhotoDateSelectFragment) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        fragment.reloadPhotos()
    }
}
