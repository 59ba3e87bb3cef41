/*
 * Drives the activity's on-screen playback controls: the title, current and total time, a seek
 * bar, and an operation icon inside a layout that hides itself 1500 ms after being shown. Remote
 * keys arrive through onKeyDown and onKeyUp. A left or right press pauses playback through the
 * UserOperationListener, sets the bar's key step and starts tracking. Releasing the key ends
 * tracking in SeekBarListener, which seeks and schedules the resume. updateVideoPosition is
 * ignored while seeking is true, and the paused flag suppresses the hide timer, which is message
 * 11 on ControlHideHandler.
 */
package com.cn21.yj.videoplayer;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;

public class PlayerControlView {
    /**
     * Message code 11. ControlHideHandler handles it and SeekBarListener sends it as a literal, so
     * all three must stay equal.
     */
    private final int hideMessageWhat;
    private final int hideDelayMillis;
    private TextView titleView;
    View controlLayout;
    ImageView operationImage;
    TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private Activity mActivity;
    UserOperationListener listener;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; meanwhile updateVideoPosition leaves
     * the bar alone, so player updates don't overwrite the position being chosen.
     */
    boolean seeking = false;
    /**
     * Set from the ENTER/center toggle result; while it is true the layout is never auto-hidden
     * and up/down don't show it.
     */
    boolean paused = false;
    /**
     * Only stops up/down from showing the controls.
     */
    boolean locked = false;
    private boolean unusedFlag = true;
    /**
     * Running count of seek-step presses, used only in the log.
     */
    private int count;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this view.
     */
    Handler mHandler = new ControlHideHandler(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    public PlayerControlView(Activity activity) {
        this.hideMessageWhat = 11;
        this.hideDelayMillis = 1500;
        this.mActivity = activity;
        // All views are looked up in the activity's current layout, so the activity must have set
        // a content view holding these ids first.
        this.controlLayout = this.mActivity.findViewById(R.id.video_control_layout);
        this.operationImage = (ImageView) this.mActivity.findViewById(R.id.img_operation);
        this.titleView = (TextView) this.mActivity.findViewById(R.id.txt_video_name);
        this.currentTimeView = (TextView) this.mActivity.findViewById(R.id.current_time_textview);
        this.totalTimeView = (TextView) this.mActivity.findViewById(R.id.total_time_textview);
        this.seekBar = (SeekBar) this.mActivity.findViewById(R.id.seek_bar);
        this.seekBar.setProgress(0);
        this.seekBar.setEnabled(true);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.formatBuilder = new StringBuilder();
        // The formatter writes into formatBuilder, which formatTime empties before each use.
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
    }

    public void setOnUserOperationListener(UserOperationListener userOperationListener) {
        this.listener = userOperationListener;
    }

    public void setTitle(String title) {
        String text = title;
        if (title == null) {
            text = "";
        }
        this.titleView.setText(text);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void updateVideoPosition(int positionMs, int durationMs) {
        // Positions and duration are in milliseconds and the bar's max is the duration, so
        // progress is in ms too. Negative positions and non-positive durations are dropped.
        if (this.seeking || positionMs < 0 || durationMs <= 0) {
            return;
        }
        Log.i(">>>>>>", "seeking, " + positionMs + ", updateVideoPosition");
        this.currentTimeView.setText(formatTime(positionMs));
        this.totalTimeView.setText(formatTime(durationMs));
        // The max is changed only when the duration differs, so repeated polls don't reset it.
        if (this.seekBar.getMax() != durationMs) {
            this.seekBar.setMax(durationMs);
        }
        this.seekBar.setProgress(positionMs);
    }

    // Formats milliseconds as [h:]mm:ss, rounding partial seconds up.
    final String formatTime(int ms) {
        // 61,500 ms gives 61 s with a remainder of 500, which rounds up to 62 s and prints as
        // 01:02; 3,725,000 ms prints as 1:02:05. A negative input skips the rounding because its
        // remainder is negative.
        int totalSeconds = ms / 1000;
        if (ms % 1000 > 0) {
            totalSeconds++;
        }
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The formatter appends to formatBuilder, so without clearing it the previous result would
        // stay in front.
        this.formatBuilder.setLength(0);
        if (hours > 0) {
            return this.formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return this.formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Releasing left or right ends a key seek: onStopTrackingTouch seeks to the stored progress
     * and schedules the resume. Every key returns true here.
     */
    public boolean onKeyUp(int keyCode, MediaPlayerEngine mediaPlayerEngine) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                this.seekBarListener.onStopTrackingTouch(null);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                this.seekBarListener.onStopTrackingTouch(null);
                break;
        }
        return true;
    }

    public boolean onKeyDown(int keyCode, MediaPlayerEngine mediaPlayerEngine) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!this.paused && !this.locked) {
                    // Removing the pending message first keeps an earlier timer from hiding the
                    // controls early; they are shown without the icon and hidden again 1500 ms
                    // later.
                    this.mHandler.removeMessages(this.hideMessageWhat);
                    this.operationImage.setVisibility(View.GONE);
                    this.controlLayout.setVisibility(View.VISIBLE);
                    scheduleHide();
                    handled = true;
                    break;
                } else {
                    handled = false;
                    break;
                }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                long duration = mediaPlayerEngine.getDuration();
                // An unknown or zero duration, e.g. before preparation, leaves tracking off, so
                // the key-up does nothing either.
                if (duration <= 0) {
                    Log.d("devlog", "duration < 0" + duration);
                } else {
                    // Playback is paused during the key seek, and ResumeRunnable toggles it back.
                    if (mediaPlayerEngine.isPlaying() && this.listener != null) {
                        this.listener.togglePauseResume();
                    }
                    this.seekBarListener.onStartTrackingTouch(null);
                    showOperationIcon(R.drawable.backoff);
                    // handled stays false, so left/right key-downs are not reported as consumed
                    // here.
                    setSeekIncrement(false, mediaPlayerEngine);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                long duration2 = mediaPlayerEngine.getDuration();
                if (duration2 <= 0) {
                    Log.d("devlog", "duration2 < 0  " + duration2);
                } else {
                    if (mediaPlayerEngine.isPlaying() && this.listener != null) {
                        this.listener.togglePauseResume();
                    }
                    this.seekBarListener.onStartTrackingTouch(null);
                    showOperationIcon(R.drawable.forward);
                    setSeekIncrement(true, mediaPlayerEngine);
                    break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (this.listener != null) {
                    // A result of 1 means the toggle paused, so the pause icon stays up and paused
                    // blocks auto-hide. A result of 2 or -1 leaves iconRes at 0, which hides the
                    // icon and clears paused.
                    int playState = this.listener.togglePauseResume();
                    int iconRes = 0;
                    if (playState == 1) {
                        iconRes = R.drawable.yj_video_player_pause;
                    }
                    this.paused = iconRes == R.drawable.yj_video_player_pause;
                    showOperationIcon(iconRes);
                    handled = true;
                    break;
                }
                break;
        }
        return handled;
    }

    private void showOperationIcon(int iconRes) {
        this.mHandler.removeMessages(this.hideMessageWhat);
        // Moves focus to the seek bar so that it receives the following left/right keys.
        if (!this.seekBar.hasFocus()) {
            this.seekBar.requestFocus();
        }
        // A value of 0 or below, or 2, hides only the icon and leaves the layout as it is; any
        // other id shows both. Either way the hide timer restarts.
        if (iconRes <= 0 || iconRes == 2) {
            this.operationImage.setVisibility(View.GONE);
        } else {
            this.controlLayout.setVisibility(View.VISIBLE);
            this.operationImage.setVisibility(View.VISIBLE);
            this.operationImage.setImageResource(iconRes);
        }
        scheduleHide();
    }

    // Longer videos seek in bigger steps per key press.
    private void setSeekIncrement(boolean forward, MediaPlayerEngine mediaPlayerEngine) {
        // Steps are 10,000 ms above 60 minutes, 5,000 ms from 20 to 60, 3,000 ms below 20, and 0
        // for a non-positive duration. A 45-minute video (2,700,000 ms) gets 5,000 ms, and 60.9
        // minutes truncates to 60, which also gets 5,000. The sign follows the direction.
        long duration = mediaPlayerEngine.getDuration();
        long minutes = duration / 60000;
        int incrementMs = 3000;
        if (minutes > 60) {
            incrementMs = 10000;
        } else if (minutes <= 60 && minutes >= 20) {
            incrementMs = 5000;
        } else if (duration <= 0 || minutes >= 20) {
            incrementMs = 0;
        }
        this.count++;
        if (forward) {
            Log.i(">>>>>", "seeking, " + incrementMs + ", " + mediaPlayerEngine.getCurrentPosition() + ", " + this.count);
            this.seekBar.setKeyProgressIncrement(incrementMs);
        } else {
            Log.i(">>>>>", "seeking, " + (-incrementMs) + ", " + mediaPlayerEngine.getCurrentPosition() + ", " + this.count);
            this.seekBar.setKeyProgressIncrement(-incrementMs);
        }
        // Every step press also records an analytics event.
        Analytics.trackCustomEvent(this.mActivity, "yj_livevideo_speed_click", null, null);
    }

    public void scheduleHide() {
        // Doesn't remove a pending hide itself, so callers that restart the timer remove message
        // 11 first; while paused it does nothing.
        if (this.paused) {
            return;
        }
        this.mHandler.sendEmptyMessageDelayed(this.hideMessageWhat, this.hideDelayMillis);
    }

    public void hideOperationIcon() {
        // While paused the pause icon stays visible.
        if (this.paused) {
            return;
        }
        this.operationImage.setVisibility(View.GONE);
    }

    public void showPauseIcon() {
        // Cancels the pending hide without scheduling a new one and doesn't set paused, so the
        // controls stay up until something else hides them.
        this.mHandler.removeMessages(this.hideMessageWhat);
        if (!this.seekBar.hasFocus()) {
            this.seekBar.requestFocus();
        }
        this.operationImage.setImageResource(R.drawable.yj_video_player_pause);
        this.controlLayout.setVisibility(View.VISIBLE);
        this.operationImage.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        // Reflects only the layout's visibility; DismissListener uses it to decide whether to
        // resume.
        return this.controlLayout.getVisibility() == View.VISIBLE;
    }

    public interface UserOperationListener {
        /**
         * Pauses when playing and resumes otherwise. Returns 1 after a pause, 2 after a resume and
         * -1 when the pause failed.
         */
        int togglePauseResume();

        void onSeek(int progress);
    }
}
