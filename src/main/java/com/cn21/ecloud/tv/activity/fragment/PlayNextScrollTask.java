/*
 * First step after a track change: unless the screen is closing, it scrolls the layout manager one
 * row past the playing track's row, schedules PlayNextFocusTask 20 ms later, then scrolls to the
 * track's own row.
 */
package com.cn21.ecloud.tv.activity.fragment;

import org.simple.eventbus.EventBus;

class PlayNextScrollTask implements Runnable {

    final MusicPlayerCallback outer;
    final int position;

    PlayNextScrollTask(MusicPlayerCallback musicPlayerCallback, int currentPageIndex) {
        this.outer = musicPlayerCallback;
        this.position = currentPageIndex;
    }

    @Override
    public void run() {
        if (outer.fragment.getActivity().isFinishing() || outer.fragment.isFinishing() || outer.fragment.recyclerView == null) {
            EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
            return;
        }

        // For track 4, this scrolls to adapter position 6 and then to position 5.
        outer.fragment.recyclerView.getLayoutManager().scrollToPosition(outer.fragment.playingIndex + 2);
        outer.fragment.recyclerView.postDelayed(new PlayNextFocusTask(this), 20);
        outer.fragment.recyclerView.scrollToPosition(position + 1);
    }

}
