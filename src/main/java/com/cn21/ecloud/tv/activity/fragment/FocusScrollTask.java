/*
 * Runs 20 ms after ScrollToPositionTask and finishes moving the music list to a track. It
 * re-enables left-tab focus, refreshes the row states for the new playing index, restores focus to
 * that row when needed, and scrolls it into view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import org.simple.eventbus.EventBus;

class FocusScrollTask implements Runnable {

    final ScrollToPositionTask task;

    FocusScrollTask(ScrollToPositionTask scrollToPositionTask) {
        this.task = scrollToPositionTask;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(true, "action_mainpage_left_tab_disable_focus_event_bus");
        if (task.fragment.getActivity().isFinishing() || task.fragment.isFinishing()
                || task.fragment.recyclerView == null) {
            return;
        }

        // Picking the track that is already playing only sets state 2 on its row; a different
        // track first resets every visible row.
        if (task.fragment.playingIndex == task.position) {
            task.fragment.updateItemState(2, task.position + 1);
        } else {
            task.fragment.resetVisibleItems();
        }

        task.fragment.playingIndex = task.position;
        // Without a play URL neither state is set, so the row keeps its reset look.
        if (task.fragment.musicPlayer.isPlaying()) {
            task.fragment.updateItemState(1, task.fragment.playingIndex + 1);
        } else if (task.fragment.musicPlayer.getPlayUrl() != null) {
            task.fragment.updateItemState(2, task.fragment.playingIndex + 1);
        }

        // Rows sit one position after their track index, so track 3 is looked up at adapter
        // position 4; a row that is not laid out yields null, and focus then goes to
        // pendingFocusView.
        View view = task.fragment.recyclerView.getLayoutManager().findViewByPosition(task.fragment.playingIndex + 1);
        if (task.fragment.resumeNeeded || task.fragment.getContentView() != null) {
            if (task.fragment.hadFocus || task.fragment.resumeNeeded) {
                // resumeNeeded acts once: it is cleared by the focus request it triggers.
                task.fragment.resumeNeeded = false;
                if (view != null) {
                    task.fragment.listRoot = view;
                    view.requestFocus();
                } else if (task.fragment.pendingFocusView != null) {
                    task.fragment.pendingFocusView.requestFocus();
                }
            }

            task.fragment.recyclerView.scrollToPosition(task.position + 1);
        }
    }
}
