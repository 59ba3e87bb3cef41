package com.cn21.ecloud.tv.cache;

import com.android.smart.tv.cloud189.R;

import org.simple.eventbus.EventBus;

class ScrollFocusTask implements Runnable{
    final ScrollClickListener parent;

    ScrollFocusTask(ScrollClickListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        // Tries layout_item2 in row 0, then layout_item1 in row 1. focusFirstChild runs only when
        // neither could be focused; either way 1 is posted once focus has moved.
        if(!parent.owner.focusItem(parent.recyclerView, 0, R.id.layout_item2)
                && !parent.owner.focusItem(parent.recyclerView, 1, R.id.layout_item1)) {
            GotoTopFooter.focusFirstChild(parent.recyclerView);
        } else {
            EventBus.getDefault().post(1, "action_photo_refresh_state");
        }
    }
}
