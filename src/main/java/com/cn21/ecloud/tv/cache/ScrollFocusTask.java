package com.cn21.ecloud.tv.cache;

import com.android.smart.tv.cloud189.R;

class ScrollFocusTask implements Runnable{
    final ScrollClickListener parent;

    ScrollFocusTask(ScrollClickListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        // Tries layout_item2 in row 0, then layout_item1 in row 1. focusFirstChild runs after
        // either way.
        if(!parent.owner.focusItem(parent.recyclerView, 0, R.id.layout_item2)) {
            parent.owner.focusItem(parent.recyclerView, 1, R.id.layout_item1) ;
        }
        GotoTopFooter.focusFirstChild(parent.recyclerView);
    }
}
