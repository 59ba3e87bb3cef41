/*
 * Forwards focus changes on one image of a picture page to the adapter's OnItemSelectedListener.
 * It passes the pager container, the page view, the focused view, the page position, the item's
 * index in the files list and whether focus was gained or lost.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.view.ViewGroup;

class PictureFocusListener implements View.OnFocusChangeListener {
    PictureFocusListener(PicturePagerAdapter adapter, ViewGroup container, ViewGroup gridView, int position, int itemIndex) {
        this.adapter = adapter;
        this.container = container;
        this.gridView = gridView;
        this.position = position;
        this.itemIndex = itemIndex;
    }

    final PicturePagerAdapter adapter;
    final ViewGroup container;
    final ViewGroup gridView;
    final int position;
    final int itemIndex;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (adapter.itemSelectedListener != null) {
            adapter.itemSelectedListener.onItemSelected(container, gridView, v, position, itemIndex, hasFocus);
        }
    }
}
