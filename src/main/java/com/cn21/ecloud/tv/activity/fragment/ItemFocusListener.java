/*
 * Focus listener for a multi-image row. It marks a focus as pending on the adapter and stores the
 * row's startIndex as the focused position, then forwards the event to the adapter's shared focus
 * listener.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 焦点监听
 */
class ItemFocusListener implements View.OnFocusChangeListener {
    final PhotoDateAdapter.ManyImgsRenderer presenter;
    final PhotoDateAdapter.ImagesItemData item;

    ItemFocusListener(PhotoDateAdapter.ManyImgsRenderer p, PhotoDateAdapter.ImagesItemData i) {
        this.presenter = p;
        this.item = i;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Runs on both gain and loss of focus, before the event is forwarded.
        presenter.adapter.focusPending = true;
        presenter.adapter.focusedPosition = item.startIndex;
        presenter.adapter.focusListener.onFocusChange(view, hasFocus);
    }
}
