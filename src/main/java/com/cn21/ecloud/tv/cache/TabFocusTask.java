/*
 * Last step of the tab-disable chain. It tries layout_item2 in row 0, then layout_item1 in row 1,
 * and otherwise falls back to focusFirstChild. It posts 1 when a row item took focus and then
 * always posts true to enable the left tab.
 */
package com.cn21.ecloud.tv.cache;

import com.android.smart.tv.cloud189.R;

import org.simple.eventbus.EventBus;

class TabFocusTask implements Runnable {
    final TabEnableTask parent;

    TabFocusTask(TabEnableTask parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        // A missing list still enables the tab again, so the tab is never left disabled.
        if (parent.parent.recyclerView == null) {
            EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
            return;
        }
        if (!parent.parent.owner.focusItem(parent.parent.recyclerView, 0, R.id.layout_item2)
                && !parent.parent.owner.focusItem(parent.parent.recyclerView, 1,
                    R.id.layout_item1)) {
            GotoTopFooter.focusFirstChild(parent.parent.recyclerView);
        } else {
            EventBus.getDefault().post(1, "action_photo_refresh_state");
        }
        // Posted after the list has focus, so the tab cannot take focus before it.
        EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
    }
}
