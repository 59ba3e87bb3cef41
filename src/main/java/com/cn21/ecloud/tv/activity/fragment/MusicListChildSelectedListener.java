/*
 * Selection handler for the music grid. When a child other than the first becomes selected, its
 * focused descendant is raised above its neighbours and scaled to 115% over 150 ms. It is also
 * given a focus listener that shrinks it back when focus leaves.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MusicListChildSelectedListener extends com.open.androidtvwidget.recycle.RecyclerItemClickListener {

    final CloudMusicListFragment musicListFragment;

    MusicListChildSelectedListener(CloudMusicListFragment musicListFragment){
        this.musicListFragment = musicListFragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View v, int position, int id) {
        if(parent.indexOfChild(v) < 1 || null == v){
            return;
        }

        View item = v.findFocus();
        if(item != null){
            item.bringToFront();
            item.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
            item.setOnFocusChangeListener(new MusicListItemFocusListener(MusicListChildSelectedListener.this));
        }
    }
}
