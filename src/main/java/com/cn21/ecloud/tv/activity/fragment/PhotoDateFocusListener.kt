/*
 * Shows the fragment's refresh text while the watched view holds focus and removes it from layout
 * when focus leaves; refreshText must be set beforehand.
 */
package com.cn21.ecloud.tv.activity.fragment

internal class PhotoDateFocusListener(private val fragment: PhotoDateSelectFragment) : android.view.View.OnFocusChangeListener {

    override fun onFocusChange(view: android.view.View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.refreshText!!.visibility = android.view.View.VISIBLE
        } else {
            fragment.refreshText!!.visibility = android.view.View.GONE
        }
    }
}
