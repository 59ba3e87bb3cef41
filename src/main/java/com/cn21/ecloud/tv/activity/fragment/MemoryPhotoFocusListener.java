package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * Shows the fragment's refresh text while the attached view has focus. It hides the text with GONE
 * when focus leaves, so the text takes no layout space.
 */
class MemoryPhotoFocusListener implements View.OnFocusChangeListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    MemoryPhotoFocusListener(MemoryPhotoFragment memoryPhotoFragment) {
        photoFragment = memoryPhotoFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            photoFragment.refreshText.setVisibility(View.VISIBLE);
        } else {
            photoFragment.refreshText.setVisibility(View.GONE);
        }
    }
}
