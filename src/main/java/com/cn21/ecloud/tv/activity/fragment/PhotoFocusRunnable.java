/*
 * Runnable that focuses PhotoFragment's recycler view, then moves focus onto the item currently
 * laid out at adapter position 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

class PhotoFocusRunnable implements Runnable {
    final PhotoFragment photoFragment;

    PhotoFocusRunnable(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public void run() {
        photoFragment.recyclerView.requestFocus();
        photoFragment.recyclerView
                .getLayoutManager()
                .findViewByPosition(1).requestFocus();
    }
}
