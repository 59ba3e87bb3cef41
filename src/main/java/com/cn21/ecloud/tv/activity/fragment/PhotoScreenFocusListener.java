package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PhotoScreenFocusListener implements View.OnFocusChangeListener {
    final PhotoScreenFragment photoScreenFragment;

    PhotoScreenFocusListener(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // refreshText is shown only while this view has focus. GONE also releases its layout
        // space.
        if (b) {
            photoScreenFragment.refreshText.setVisibility(View.VISIBLE);
        } else {
            photoScreenFragment.refreshText.setVisibility(View.GONE);
        }
    }
}
