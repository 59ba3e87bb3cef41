/*
 * One tick of the playing screen's progress loop: while playing, it pushes duration and progress,
 * or 0 and 0 when there is no playback info. It then sends message 101, so PlayingHandler reposts
 * the fragment's runnable one second later.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.music.PlaybackInfo;

class ProgressUpdater implements Runnable {
    final CloudMusicPlayingFragment fragment;

    ProgressUpdater(CloudMusicPlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isPlaying()) {
            PlaybackInfo playbackInfo = fragment.getPlaybackInfo();
            if (playbackInfo != null) {
                fragment.updateProgress(playbackInfo.duration, playbackInfo.progress);
            } else {
                fragment.updateProgress(0, 0);
            }
        }

        // Sent even when not playing, so the loop keeps ticking while playback is paused.
        fragment.mHandler.sendEmptyMessageDelayed(101, 0);
    }
}
