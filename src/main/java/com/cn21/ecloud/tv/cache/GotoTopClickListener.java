/*
 * Handles a click on the go-to-top button. It posts 2 under action_photo_refresh_state, jumps the
 * list to position 0, and 10 ms later runs FocusItemTask so that focus lands on an item near the
 * top.
 */
package com.cn21.ecloud.tv.cache;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.simple.eventbus.EventBus;

class GotoTopClickListener implements View.OnClickListener {
    final RecyclerView recyclerView;
    final GotoTopFooter owner;

    GotoTopClickListener(GotoTopFooter owner, RecyclerView recyclerView){
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(2, "action_photo_refresh_state") ;
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0) ;
            recyclerView.postDelayed(new FocusItemTask(this),10) ;
        }
    }
}
