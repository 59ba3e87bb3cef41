package com.cn21.yj.videoplayer;

/**
 * Calls getPlayState only for its toggle, which undoes the pause made when the key seek began.
 */
class ResumeRunnable implements Runnable {
    final SeekBarListener seekBarListener;

    ResumeRunnable(SeekBarListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    public void run() {
        this.seekBarListener.controlView.listener.getPlayState();
    }
}
