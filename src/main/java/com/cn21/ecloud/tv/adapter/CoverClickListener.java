/*
 * Click handler for one cover tile that passes its fixed index to the adapter's listener, which it
 * reads at click time.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class CoverClickListener implements View.OnClickListener {

    final AlbumCoverAdapter2 owner;
    final int index;

    CoverClickListener(AlbumCoverAdapter2 owner,int index){
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onCoverClick(index);
    }
}
