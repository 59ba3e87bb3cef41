/*
 * Passes the focused descendant of each newly selected grid item to the fragment. The first
 * selection only clears firstPage; later ones also bring the item to front. Views not found in the
 * parent are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment

import android.support.v7.widget.RecyclerView

class PhotoDateItemSelectedListener(private val fragment: PhotoDateSelectFragment) : com.open.androidtvwidget.recycle.RecyclerItemClickListener() {

    override fun onItemSelected(parent: RecyclerView, view: android.view.View?, position: Int, id: Int) {
        val index = parent.indexOfChild(view)
        if (index < 0 || view == null) {
            return
        }
        val v = view.findFocus()
        if (v != null) {
            if (!fragment.firstPage) {
                view.bringToFront()
            } else {
                fragment.firstPage = false
            }
            fragment.setFocusView(v)
        }
    }
}
