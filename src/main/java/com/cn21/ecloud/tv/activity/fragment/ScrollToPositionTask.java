/*
 * First step of moving the music list to a track. Unless the screen is closing, it scrolls to
 * adapter position position + 2, one row past the track's row, and schedules FocusScrollTask 20 ms
 * later.
 */
package com.cn21.ecloud.tv.activity.fragment;

import org.simple.eventbus.EventBus;

class ScrollToPositionTask implements Runnable {

    final CloudMusicListFragment fragment;
    final int position;

    ScrollToPositionTask(CloudMusicListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        if (fragment.getActivity().isFinishing() || fragment.isFinishing() || fragment.recyclerView == null) {
            // The early exit still re-enables left-tab focus before returning.
            EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
            return;
        }

        fragment.recyclerView.scrollToPosition(position + 2);
        fragment.recyclerView.postDelayed(new FocusScrollTask(this), 20);
    }

}
