/*
 * Second step of the tab-disable chain. It jumps the list to position 0 and, 10 ms later, runs
 * TabFocusTask. With no list, it enables the left tab again at once.
 */
package com.cn21.ecloud.tv.cache;

import org.simple.eventbus.EventBus;

class TabEnableTask implements Runnable {
    final TabDisableClickListener parent;

    TabEnableTask(TabDisableClickListener parent){
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.recyclerView == null) {
            EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
        } else {
            parent.recyclerView.scrollToPosition(0);
            parent.recyclerView.postDelayed(new TabFocusTask(this),10);

        }
    }
}
