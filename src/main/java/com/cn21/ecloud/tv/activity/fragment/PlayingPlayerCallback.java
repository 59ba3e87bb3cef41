/*
 * Reacts to player events on the full playing screen. Preparing shows a dialog whose cancel closes
 * the screen, and it halts the progress loop. Prepared hides the dialog, then shows the player and
 * starts progress updates. Errors clear the screen's views and either skip to the next track or
 * only toast, and reaching the end with nothing next pauses and toasts.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.widget.Toast;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.music.PlayListener;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;

class PlayingPlayerCallback implements PlayListener {
    final CloudMusicPlayingFragment fragment;
    LoadingDialog loadingDialog;

    PlayingPlayerCallback(CloudMusicPlayingFragment fragment) {
        this.fragment = fragment;
        loadingDialog = null;
    }

    @Override
    public void onPreparing() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(fragment.getActivity());
            loadingDialog.setMessage("准备播放");
            // Cancelling pauses playback and finishes the activity through FetchCancelListener.
            loadingDialog.setOnCancelListener(new FetchCancelListener(this));
        }
        loadingDialog.show();

        if (fragment.currentIndex != fragment.musicPlayer.getCurrentIndex()) {
            fragment.currentIndex = fragment.musicPlayer.getCurrentIndex();
        }
        // Progress ticks stop while a track prepares; onPrepared resumes them through
        // startProgressUpdate.
        fragment.mHandler.removeCallbacks(fragment.mRunnable);
    }

    @Override
    public void onPrepared() {
        if (loadingDialog != null) {
            // The dialog is dismissed but kept, so onPreparing reuses the same instance and its
            // cancel listener.
            loadingDialog.dismiss();
        }

        fragment.refreshPlayButton();
        fragment.showPlayer();
        fragment.startProgressUpdate();
    }

    @Override
    public void onError(int errorcode) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Progress updates stop on error, and the loading and error views are hidden only when
        // they exist.
        fragment.mHandler.removeCallbacks(fragment.mRunnable);
        if (fragment.loadingView != null) {
            fragment.hideLoadingView();
        }
        if (fragment.errorView != null) {
            fragment.hideErrorView();
        }
        String errorInfo = "加载失败";
        // Only code -1008 gets the play-address-failed text; every other code keeps the generic
        // load-failed text.
        if (errorcode == -1008) {
            errorInfo = "获取播放地址失败";
        }

        // Without a network there is only a toast and no skip; when the player has a next track,
        // the toast adds the auto-switch notice and playNextTrack runs; otherwise the bare message
        // is shown.
        if (!Analytics.isNetworkAvailable(fragment.getActivity())) {
            Toast.makeText(ApplicationEx.app, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else if (fragment.musicPlayer.hasNext()) {
            Toast.makeText(ApplicationEx.app, errorInfo.concat("，自动切换下一首"), Toast.LENGTH_SHORT).show();
            fragment.playNextTrack();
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
        // A track that actually starts resets retryCount to 0 and refreshes the play button.
        fragment.retryCount = 0;
        fragment.refreshPlayButton();
    }

    @Override
    public void onTrackChanged(boolean moved) {
        // A track change that did not move means there is no next track: playback pauses, progress
        // ticks stop, both views hide, and a toast says so.
        if (!moved) {
            fragment.musicPlayer.pause();
            fragment.mHandler.removeCallbacks(fragment.mRunnable);
            fragment.hideErrorView();
            fragment.hideLoadingView();
            AppUtil.showToast(fragment.getActivity(), "没有下一首了");
        }
    }
}
