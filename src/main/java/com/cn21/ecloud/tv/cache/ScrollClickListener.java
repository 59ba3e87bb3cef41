/*
 * Click handler for the delayed footer. It posts 2 under action_photo_refresh_state, jumps the
 * list to position 0, and after 10 ms runs ScrollFocusTask so that focus lands on a top row.
 */
package com.cn21.ecloud.tv.cache;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.simple.eventbus.EventBus;

class ScrollClickListener implements View.OnClickListener {
    final RecyclerView recyclerView;
    final GotoTopFooter owner;

    ScrollClickListener(GotoTopFooter owner, RecyclerView recyclerView){
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(2, "action_photo_refresh_state") ;
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0) ;
            recyclerView.postDelayed(new ScrollFocusTask(this),10) ;
        }
    }
}
