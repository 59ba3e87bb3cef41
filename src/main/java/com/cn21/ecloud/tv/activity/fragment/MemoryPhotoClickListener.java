/*
 * Click handler that reloads the memory photo fragment: any click on the view it is attached to
 * calls refresh, whatever view was clicked.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class MemoryPhotoClickListener implements View.OnClickListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    MemoryPhotoClickListener(MemoryPhotoFragment memoryPhotoFragment) {
        photoFragment = memoryPhotoFragment;
    }

    @Override
    public void onClick(View view) {
        photoFragment.refresh();
    }
}
