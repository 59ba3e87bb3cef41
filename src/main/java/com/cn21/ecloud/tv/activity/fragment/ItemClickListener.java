/*
 * Click listener bound to one row of a multi-image renderer; a click asks the renderer for the
 * row's date label and passes it to onMoreClick.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 点击监听
 */
class ItemClickListener implements View.OnClickListener {
    final PhotoDateAdapter.ManyImgsRenderer presenter;
    final PhotoDateAdapter.ImagesItemData item;

    ItemClickListener(PhotoDateAdapter.ManyImgsRenderer p, PhotoDateAdapter.ImagesItemData i) {
        this.presenter = p;
        this.item = i;
    }

    @Override
    public void onClick(View view) {
        // With no action listener set, the click does nothing.
        if (presenter.actionListener != null) {
            String date = presenter.dateLabelOf(item);
            presenter.actionListener.onMoreClick(date);
        }
    }
}
