/*
 * Click handler that asks PhotoScreenFragment to reload its content from whichever view it is
 * attached to.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PhotoScreenClickListener implements View.OnClickListener {
    final PhotoScreenFragment photoScreenFragment;

    PhotoScreenClickListener(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
    }

    @Override
    public void onClick(View v) {
        photoScreenFragment.reload();
    }
}
