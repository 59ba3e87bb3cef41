/*
 * Declares a video player contract: callers prepare a path at a start position, then drive
 * playback with pause, resume, seekTo, replay and stop, and read position, duration and buffered
 * position as longs. Status, position, progress, error, info and buffering events reach callers
 * through the listener set with setVideoProgressChangeListener.
 */
package com.cn21.ecloud.tv;

public interface VideoPlayer {
    interface VideoPlayerListener {
        void onPlayerStatus(VideoPlayer player, int status);

        void onPlayerPosition(VideoPlayer player, long position);

        void onProgress(long progress, long total);

        void onException(Exception e);

        boolean onErrorHandled(int what, int extra);

        boolean onInfoHandled(int what, int extra);

        void onBufferingUpdate(int fromState, int toState);
    }

    void replay(long position);

    void setVideoProgressChangeListener(VideoPlayerListener videoPlayerListener);

    boolean isPaused();
    void prepare(String path, long position, boolean using);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long position);

    boolean pause();

    long getBufferedPosition();

    void resume();

    void stop();
}
