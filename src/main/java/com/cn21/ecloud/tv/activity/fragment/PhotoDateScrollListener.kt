/*
 * On every scroll, asks the fragment to select the date of the first fully visible item once the
 * last item is visible and more data remains; posts status 4 when no item past the first is fully
 * visible, otherwise 3.
 */
package com.cn21.ecloud.tv.activity.fragment

import android.support.v7.widget.RecyclerView
import com.open.androidtvwidget.recycle.TvGridLayoutManager
import org.simple.eventbus.EventBus

internal class PhotoDateScrollListener(val fragment: PhotoDateSelectFragment, val layoutManager: TvGridLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val adapter = recyclerView!!.adapter
        var itemCount = adapter!!.itemCount
        val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        // The pre-decrement compares with the last index: with 20 items, position 19 triggers.
        if (fragment.adapter!!.hasMoreData() && lastVisiblePosition >= --itemCount) {
            fragment.selectDateItem(firstVisibleItem)
        }
        if (firstVisibleItem <= 0) {
            EventBus.getDefault().post(4, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
            return
        }
        EventBus.getDefault().post(3, "com.android.smart.tv.cloud189.ACTION_MUSIC_CHANGE_STATUS")
    }
}
