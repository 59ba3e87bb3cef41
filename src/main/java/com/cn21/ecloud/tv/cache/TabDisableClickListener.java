/*
 * Go-to-top click handler that blocks focus on the main page's left tab while focus moves. It
 * posts 2 for the photo refresh state and false to the tab-disable tag, then starts TabEnableTask
 * after 10 ms. A null list skips both the false post and the chain.
 */
package com.cn21.ecloud.tv.cache;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.simple.eventbus.EventBus;

class TabDisableClickListener implements View.OnClickListener {
    final RecyclerView recyclerView;
    final GotoTopFooter owner;

    TabDisableClickListener(GotoTopFooter owner, RecyclerView recyclerView){
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(2, "action_photo_refresh_state") ;
        if(recyclerView != null) {
            EventBus.getDefault().post(false, "action_mainpage_left_tab_disable_focus_event_bus");
            recyclerView.postDelayed(new TabEnableTask(this),10) ;
        }
    }
}
