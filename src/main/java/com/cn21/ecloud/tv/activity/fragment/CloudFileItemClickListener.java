package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.e_2;

class CloudFileItemClickListener extends e_2 {

    final CloudFileFragment cloudFileFragment;

    CloudFileItemClickListener(CloudFileFragment fragment) {
        this.cloudFileFragment = fragment;
    }

    @Override
    public void a(RecyclerView parent, View view, int position, int id) {
        // Only views still attached to this RecyclerView become the focused item; a view that is
        // not its child gives -1.
        if (parent.indexOfChild(view) >= 0) {
            cloudFileFragment.setFocusedItem(view);
        }
    }
}
