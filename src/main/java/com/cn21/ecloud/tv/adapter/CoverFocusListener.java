/*
 * Focus handler that writes its cover index into the adapter's focusedIndex whenever focus
 * changes, whether gained or lost.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class CoverFocusListener implements View.OnFocusChangeListener {
    final AlbumCoverAdapter2 owner;
    final int index;

    CoverFocusListener(AlbumCoverAdapter2 owner,int index){
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.focusedIndex = index;
    }
}
