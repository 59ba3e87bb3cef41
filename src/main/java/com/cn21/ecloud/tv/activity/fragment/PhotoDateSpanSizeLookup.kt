/*
 * View type 1 takes one cell; every other type spans the whole row. With a span count of 4, type 0
 * gets 4.
 */
package com.cn21.ecloud.tv.activity.fragment

import android.support.v7.widget.GridLayoutManager
import com.open.androidtvwidget.recycle.TvGridLayoutManager

internal class PhotoDateSpanSizeLookup(private val fragment: PhotoDateSelectFragment, private val layoutManager: TvGridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val spanSize = if (1 != fragment.adapter!!.getItemViewType(position)) layoutManager.spanCount else 1

        return spanSize
    }
}
