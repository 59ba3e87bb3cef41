/*
 * Focus handler put on a highlighted music list item; when focus leaves, it cancels any running
 * animation and scales the item back to normal size over 150 ms.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class MusicListItemFocusListener implements View.OnFocusChangeListener {

    final MusicListChildSelectedListener musicListItemListener;

    MusicListItemFocusListener(MusicListChildSelectedListener musicListItemListener){
        this.musicListItemListener = musicListItemListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            //还原动效
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
        }
    }
}
