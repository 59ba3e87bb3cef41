/*
 * Forwards a click on one image of a picture page to the adapter's OnItemClickListener. It passes
 * the pager container, the page view, the clicked view, the page position and the item's index in
 * the whole files list. The click is ignored when no listener is set.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.view.ViewGroup;

class PictureClickListener implements View.OnClickListener {
    PictureClickListener(PicturePagerAdapter adapter, ViewGroup container, ViewGroup gridView, int position, int itemIndex) {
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
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(container, gridView,
                    v, position, itemIndex);
        }
    }
}
