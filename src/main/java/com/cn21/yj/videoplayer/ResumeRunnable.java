package com.cn21.yj.videoplayer;

/**
 * Toggles playback back on, undoing the pause made when the key seek began.
 */
class ResumeRunnable implements Runnable {
    final SeekBarListener seekBarListener;

    ResumeRunnable(SeekBarListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    public void run() {
        this.seekBarListener.controlView.listener.togglePauseResume();
    }
}
