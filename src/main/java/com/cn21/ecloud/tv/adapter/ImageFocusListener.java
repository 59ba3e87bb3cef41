/*
 * Passes an image tile's focus change on to the adapter's FocusListener, if one is set, and has no
 * other effect.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class ImageFocusListener implements View.OnFocusChangeListener {

    final MediaGridAdapter.GridViewHolder owner;
    ImageFocusListener(MediaGridAdapter.GridViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (owner.adapter.focusListener != null) {
            owner.adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
