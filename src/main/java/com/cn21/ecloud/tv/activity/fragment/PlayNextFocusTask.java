/*
 * Runs 20 ms after PlayNextScrollTask as the last step of a track change. It resets the visible
 * rows, marks the playing row with state 1, re-enables left-tab focus, and refocuses the list if
 * it had focus before.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

class PlayNextFocusTask implements Runnable {
    final PlayNextScrollTask parentTask;

    PlayNextFocusTask(PlayNextScrollTask playNextScrollTask) {
        this.parentTask = playNextScrollTask;
    }

    @Override
    public void run() {
        if (parentTask.outer.fragment.getActivity().isFinishing() || parentTask.outer.fragment.isFinishing()
                || parentTask.outer.fragment.recyclerView == null) {
            // The early exit still posts true, so a disable posted by MusicPlayerCallback is never
            // left in place.
            EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
            return;
        }

        parentTask.outer.fragment.resetVisibleItems();
        parentTask.outer.fragment.updateItemState(1, parentTask.outer.fragment.playingIndex + 1);
        EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
        if (parentTask.outer.fragment.hadFocus) {
            // Track n is looked up at adapter position n + 1; a row that is not laid out yields
            // null, and pendingFocusView takes focus instead.
            View view = parentTask.outer.fragment.recyclerView.getLayoutManager().findViewByPosition(parentTask.outer.fragment.playingIndex + 1);
            if (view != null) {
                parentTask.outer.fragment.listRoot = view;
                view.requestFocus();
            } else if (parentTask.outer.fragment.pendingFocusView != null) {
                parentTask.outer.fragment.pendingFocusView.requestFocus();
            }
        }
    }
}
