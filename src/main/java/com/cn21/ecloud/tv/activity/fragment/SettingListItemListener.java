/*
 * Applies the fragment's focus animation to a newly selected settings list item. It skips views
 * that are no longer direct children of the list, for which indexOfChild gives -1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class SettingListItemListener extends RecyclerItemClickListener
{
    final SettingFragment fragment;

    SettingListItemListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position, int leftFlag) {
        if (recyclerView.indexOfChild(view) >= 0) {
            fragment.applyFocusAnimation(view);
        }
    }

}
