/*
 * Forwards a click on a picture pager item to the fragment's onItemClick. Only rowPosition is
 * passed on, which is the same index the focus listener uses for fileList; the views and the
 * position argument are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.cn21.ecloud.tv.adapter.PicturePagerAdapter.OnItemClickListener;

class PictureTabSelectListener implements OnItemClickListener {
    final PictureTabContentFragment pictureTabFragment;

    PictureTabSelectListener(PictureTabContentFragment fragment) {
        pictureTabFragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, ViewGroup itemsContainer, View view, int position, int rowPosition) {
        pictureTabFragment.onItemClick(rowPosition);

    }
}
