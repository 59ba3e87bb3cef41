/*
 * Shows PhotoScreenFragment's refreshText only while the attached view holds focus. When focus is
 * lost the text is set to GONE, which also frees its layout space.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PhotoScreenFocusListener implements View.OnFocusChangeListener {
    final PhotoScreenFragment photoScreenFragment;

    PhotoScreenFocusListener(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            photoScreenFragment.refreshText.setVisibility(View.VISIBLE);
        } else {
            photoScreenFragment.refreshText.setVisibility(View.GONE);
        }
    }
}
