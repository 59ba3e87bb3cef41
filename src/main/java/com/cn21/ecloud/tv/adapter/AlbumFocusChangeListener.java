/*
 * Animates album grid items to 1.15x scale over 150 ms when they gain focus and back to 1.0x when
 * focus leaves.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class AlbumFocusChangeListener implements View.OnFocusChangeListener{
    final AlbumListAdapter adapter;

    AlbumFocusChangeListener(AlbumListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // Draws the enlarged item above its neighbours.
            v.bringToFront();
            v.animate().scaleX(1.15F).scaleY(1.15F).setDuration(150L).start();
        }else{
            v.clearAnimation();
            v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
        }
    }
}
