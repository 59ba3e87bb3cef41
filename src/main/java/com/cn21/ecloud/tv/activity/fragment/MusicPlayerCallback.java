/*
 * Reacts to player events on the music list screen. It shows a cancelable preparing dialog only
 * while the list has focus. On errors it stops playback, skips to the next track when more than
 * one is loaded and the network is up, and toasts a reason. On track changes it resets row states
 * and schedules the scroll-and-focus tasks.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.music.PlayListener;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;

class MusicPlayerCallback implements PlayListener {
    final CloudMusicListFragment fragment;
    LoadingDialog loadingDialog;

    MusicPlayerCallback(CloudMusicListFragment fragment) {
        this.fragment = fragment;
        loadingDialog = null;
    }

    @Override
    public void onPreparing() {
        View view = fragment.getContentView();
        // A null content view counts as not focused, so no dialog is shown.
        if (view != null ? view.hasFocus() : false) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(fragment.getActivity());
                loadingDialog.setMessage("准备播放");
                // Cancelling the dialog sets state 1 on the current row through
                // PlayerCancelListener.
                loadingDialog.setOnCancelListener(new PlayerCancelListener(this));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void onPrepared() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the dialog makes the next onPreparing build a fresh one with its cancel
            // listener.
            loadingDialog = null;
        }
    }

    @Override
    public void onError(int errorcode) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The network state is read once, and both the skip decision and the toast choice below
        // use that value.
        boolean networkAvailable = Analytics.isNetworkAvailable(fragment.activity);
        fragment.stopPlaying();
        // With one track or none loaded, playback simply stays stopped.
        if (fragment.musicInfos != null && fragment.musicInfos.size() > 1) {
            if (networkAvailable) {
                fragment.musicPlayer.playNext();
            }
        }
        // A hidden fragment still skips to the next track but shows no toast and leaves the row
        // states unchanged.
        if (fragment.isHidden()) {
            Logger.d(CloudMusicListFragment.TAG, "onError isHidden play next ");
            return;
        } else {
            Logger.d(CloudMusicListFragment.TAG, "onError unisHidden");
        }

        String errorInfo = "加载失败";
        // Only code -1008 gets the play-address-failed text; every other code keeps the generic
        // load-failed text.
        if (errorcode == -1008) {
            errorInfo = "获取播放地址失败";
        }

        Logger.d(CloudMusicListFragment.TAG, "onError:".concat(String.valueOf(errorcode)));
        fragment.updateItemState(2, fragment.playingIndex + 1);
        // The toast is picked in this order: no network first, then more than one track, which
        // appends the play-next notice, then the bare message.
        if (!networkAvailable) {
            Toast.makeText(ApplicationEx.app, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (fragment.musicInfos != null && fragment.musicInfos.size() > 1) {
            Toast.makeText(ApplicationEx.app, errorInfo.concat("，播放下一首音乐"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ApplicationEx.app, errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompletion() {
        // do nothing.
    }

    @Override
    public void onBuffering(int percent) {
        // do nothing.
    }

    @Override
    public void onStart() {
        // do nothing.
    }

    @Override
    public void onTrackChanged(boolean moved) {
        if (fragment.isHidden()) {
            return;
        }

        fragment.resetVisibleItems();
        if (moved) {
            // The player's current index becomes the playing index that the delayed tasks read.
            int currentPageIndex = fragment.musicPlayer.getCurrentIndex();
            fragment.playingIndex = currentPageIndex;
            Logger.d(CloudMusicListFragment.TAG, "onCompletePlayNext currentPageIndex:".concat(String.valueOf(currentPageIndex)));
            View view = fragment.getContentView();
            if (view != null) {
                fragment.hadFocus = view.hasFocus();
            } else {
                fragment.hadFocus = false;
            }
            // The false posted here disables left-tab focus; PlayNextScrollTask or
            // PlayNextFocusTask posts true again on every path they take.
            if (fragment.hadFocus) {
                EventBus.getDefault().post(false, "action_mainpage_left_tab_disable_focus_event_bus");
            }
            // The 20 ms delay lets the list settle before PlayNextScrollTask moves it.
            fragment.recyclerView.postDelayed(new PlayNextScrollTask(this, currentPageIndex), 20);
        } else {
            // If the track did not move, playback stops instead of scrolling.
            fragment.stopPlaying();
        }
    }
}
