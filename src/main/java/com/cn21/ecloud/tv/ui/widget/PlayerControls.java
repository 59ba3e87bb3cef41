/*
 * Drives the on-screen controls of a video screen: a seek bar with time labels, an operation icon,
 * the video name and a title bar. Remote keys come in through handleKeyEvent and
 * onFastForwardKeyDown, which pause playback, enter a seeking state and delay the final seek
 * through seekCommitRunnable; ControlsSeekBarListener turns that into onSeek and togglePlayback
 * calls on UserOperationListener. updateProgress feeds position and buffering from the player and
 * is ignored while seeking. mHandler carries both the auto-hide message and the seek commit, so
 * removing all its callbacks cancels both.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.VideoPlayer;
import com.cn21.ecloud.tv.cache.ToastHelper;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlayerControls {
    BaseActivity activity;
    ImageView operationIcon;
    TextView videoNameView;
    View progressLayout;
    RelativeLayout titleBar;
    private SeekBar seekBar;
    /**
     * Only its sign matters: showControls and onUserInteraction schedule hiding when it is zero or
     * more, and setAutoHideEnabled(false) makes it negative.
     */
    private int hideCountdown = 3;
    boolean keepControlsVisible = false;  // 用户需要一直显示控制栏
    private boolean titleBarEnabled = true, controlsEnabled = false;
    TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * isSeeking is set when a seek starts and blocks updateProgress until the seek is committed;
     * firstSeek goes with the first onSeek after creation or resetProgress, then is cleared.
     */
    boolean isSeeking, firstSeek = true;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private ToastHelper toastHelper;
    UserOperationListener operationListener; // 用于回调接口界面

    /**
     * ControlsHideHandler uses the literal 11, so change these values together with it.
     */
    private final int hideMessageWhat = 11;
    /**
     * Auto-hide delay in milliseconds after the controls are shown or touched.
     */
    private final int hideDelay = 1000;

    private boolean initialized = false;
    private long lastPosition = 0;
    private int lastProgress = 0;


    private PlayerSwitchPopup popup; // 播放器设置弹出窗口

    /**
     * The activity's content view must already hold all these ids, since the seek bar, time views
     * and layouts are used without null checks. mHandler, seekCommitRunnable and seekListener are
     * field initializers, so they exist before this body runs even though they are declared
     * further down.
     */
    public PlayerControls(BaseActivity activity) {
        this.activity = activity;
        operationIcon = (ImageView) activity
                .findViewById(R.id.img_operation);
        videoNameView = (TextView) activity
                .findViewById(R.id.txt_video_name);
        titleBar = (RelativeLayout) activity
                .findViewById(R.id.video_title_bar);
        videoNameView.setVisibility(View.GONE);
        operationIcon.setVisibility(View.GONE);

        // The menu tip view is optional in the layout.
        TextView menuTipTv = (TextView) activity.findViewById(R.id.menu_tip_tv);
        if (menuTipTv != null) {
            menuTipTv.setText("按【上键】打开播放器设置");
        }


        seekBar = (SeekBar) activity.findViewById(R.id.seek_bar);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(seekListener);
        currentTimeView = (TextView) activity
                .findViewById(R.id.current_time_textview);
        totalTimeView = (TextView) activity
                .findViewById(R.id.total_time_textview);
        progressLayout = activity
                .findViewById(R.id.layout_video_progress);
        formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder, which formatTime clears before each use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        toastHelper = ToastHelper.getInstance(this.activity);
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    /**
     * The value togglePlayback returns steers handleKeyEvent: 1 shows the pause_video icon and
     * pins the controls, 2 lets them auto-hide, and anything else is treated as still buffering.
     */
    public interface UserOperationListener {
        public int togglePlayback();

        public void onSeek(int seekPosition, boolean isFirstSeek);
    }

    public void setOnUserOperationListener(UserOperationListener clickListener) {
        this.operationListener = clickListener;
    }

    // 重置播放进度
    public void resetProgress() {
        currentTimeView.setText(formatTime(0));
        totalTimeView.setText(formatTime(0));
        // The next seek will again be reported as the first one.
        firstSeek = true;
    }

    // 更新播放进度
    public void updateProgress(long position, long duration,
                               long secondaryPercent) {
        // Skipped while seeking, so player updates don't pull the bar away from the spot being
        // chosen; also skipped for negative positions or unknown durations.
        if (isSeeking || position < 0 || duration <= 0) {
            return;
        }
        currentTimeView.setText(formatTime(position));
        totalTimeView.setText(formatTime(duration));
        // The bar works in milliseconds, so its max follows the duration.
        if (seekBar.getMax() != (int) duration) {
            seekBar.setMax((int) duration);
        }
        Math.round((float) position / 60000);
        seekBar.setProgress((int) position);
        // secondaryPercent runs 0 to 100; for example, duration 600000 with 25 puts the secondary
        // mark at 150000.
        seekBar.setSecondaryProgress((int) (duration * secondaryPercent / 100));
    }

    public void setVideoName(String name) {
        if (name == null) name = "";
        videoNameView.setText(name);
    }

    public void setTitleBarEnabled(boolean titleBarEnabled) {
        this.titleBarEnabled = titleBarEnabled;
    }

    public void setAutoHideEnabled(boolean autoHideEnabled) {
        if (!autoHideEnabled) {
            // Passing true does not restore the countdown, so once disabled, auto-hide stays off
            // for this instance.
            hideCountdown = -100;
        }
    }

    /**
     * Schedules the seek commit 200 ms after the latest call and removes any earlier one, so a
     * burst of presses ends in a single onStopTrackingTouch; nothing is scheduled while the player
     * popup shows. Every left or right press is reported, and the result is always true.
     */
    public boolean onFastForwardKeyDown(int keyCode, VideoPlayer player) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        if (!PlayerState.isDisplayModeTwo()) {
            // The family id goes into the report only outside display mode two.
            paramMap.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (popup == null || !popup.isShowing()) {
                    mHandler.removeCallbacks(seekCommitRunnable);
                    mHandler.postDelayed(seekCommitRunnable, 200);
                }

                UserActionReportHelper.reportAction("fastForwardVideo", paramMap);
            }
            break;

            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (popup == null || !popup.isShowing()) {
                    mHandler.removeCallbacks(seekCommitRunnable);
                    mHandler.postDelayed(seekCommitRunnable, 200);
                }
                UserActionReportHelper.reportAction("fastForwardVideo", paramMap);
            }
            break;
        }
        return true;
    }

    /**
     * Returns false for left and right, for any key while the popup shows, and while the duration
     * is unknown; it returns true only when ENTER or center reached togglePlayback.
     */
    public boolean handleKeyEvent(int keyCode, VideoPlayer player) {
        boolean eventHandled = false;
        int iconResId = 0;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: // 视频快退
                // Cancels a pending commit so that repeated presses extend the same seek.
                mHandler.removeCallbacks(seekCommitRunnable);
                if (popup != null && popup.isShowing()) break;
                long duration = player.getDuration();
                if (duration <= 0) {
                    Logger.d("showProgressBarAndOper", "duration <= 0 return");
                    toastHelper.showMessage("缓冲中");
                    return false;
                }
                // Playback is paused before seeking; the commit path toggles it back on when the
                // controls are not pinned.
                if (player.isPlaying() && operationListener != null)
                    operationListener.togglePlayback();
                // Sets isSeeking so updateProgress stops moving the bar.
                seekListener.onStartTrackingTouch(null);
                showControls(R.drawable.backoff);
                // The increment applies to the seek bar's own key stepping.
                adjustSeekIncrement(false, player);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT: // 视频快进
                mHandler.removeCallbacks(seekCommitRunnable);
                if (popup != null && popup.isShowing()) break;
                duration = player.getDuration();
                if (duration <= 0) {
                    Logger.d("showProgressBarAndOper", "duration <= 0 return");
                    toastHelper.showMessage("缓冲中");
                    return false;
                }
                if (player.isPlaying() && operationListener != null)
                    operationListener.togglePlayback();
                seekListener.onStartTrackingTouch(null);
                showControls(R.drawable.forward);
                adjustSeekIncrement(true, player);
                break;

            case KeyEvent.KEYCODE_ENTER: // 播放|暂停
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (popup != null && popup.isShowing()) break;
                // Center pressed while seeking commits the seek at once instead of toggling
                // playback.
                if (isSeeking) {
                    // Seek 的动作触发
                    mHandler.removeCallbacks(seekCommitRunnable);
                    seekListener.onStopTrackingTouch(null);
                    break;
                }
                if (operationListener != null) {
                    int flag = operationListener.togglePlayback();
                    // For any flag other than 1, iconResId stays 0, which makes showControls hide
                    // the icon.
                    if (flag == 1) {
                        iconResId = R.drawable.pause_video;
                        keepControlsVisible = true;
                    } else if (flag == 2) {
                        keepControlsVisible = false;
                    } else {
                        keepControlsVisible = false;
                        toastHelper.showMessage("缓冲中，稍后再操作");
                    }
                    showControls(iconResId);
                    eventHandled = true;
                }
                break;
            }

            default:
                break;
        }

        return eventHandled;
    }

    /**
     * Restarts the one-second hide timer only while the controls are visible, not pinned, and
     * auto-hide is on.
     */
    public void onUserInteraction() {
        if (isControlsVisible() && !keepControlsVisible && hideCountdown >= 0) {
            mHandler.removeMessages(hideMessageWhat);
            mHandler.sendEmptyMessageDelayed(hideMessageWhat, hideDelay);
        }
    }

    /**
     * Drops every pending handler callback, including a queued seek commit, then hides the four
     * views unless they are pinned.
     */
    public void hideControlsIfIdle() {
        removeHideCallbacks();
        if (!keepControlsVisible) {
            operationIcon.setVisibility(View.GONE);
            videoNameView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        }
    }

    // 重置
    public void reset() {
        // Unlike hideControlsIfIdle, this also hides pinned controls, unpins them, and tolerates
        // null views.
        removeHideCallbacks();
        if (operationIcon != null) operationIcon.setVisibility(View.GONE);
        if (videoNameView != null) videoNameView.setVisibility(View.GONE);
        if (progressLayout != null) progressLayout.setVisibility(View.GONE);
        if (titleBar != null) titleBar.setVisibility(View.GONE);
        keepControlsVisible = false;
    }

    /**
     * Also removes seekCommitRunnable, so a seek waiting to commit is dropped.
     */
    public void removeHideCallbacks() {
        mHandler.removeCallbacksAndMessages(null); // 删除所有回调和消息
    }

    /**
     * Created without a Looper, so it binds to the constructing thread's Looper; PlayerControls
     * must be built on a thread that has one, normally the UI thread.
     */
    Handler mHandler = new ControlsHideHandler(this);

    /**
     * The progress layout's visibility stands for the whole control set.
     */
    private boolean isControlsVisible() {
        return progressLayout.getVisibility() == View.VISIBLE;
    }

    private Runnable seekCommitRunnable = new SeekCommitRunnable(this);

    private void showControls(int iconResId) {
        mHandler.removeMessages(hideMessageWhat);

        // Focus goes to the seek bar when the controls first appear, so the bar receives the next
        // left and right keys.
        if (!seekBar.hasFocus() && progressLayout.getVisibility() != View.VISIBLE) {
            seekBar.requestFocus();
        }

        videoNameView.setVisibility(View.VISIBLE);
        operationIcon.setVisibility(View.VISIBLE);
        // An icon id of 0 or below shows the controls without an icon.
        if (iconResId <= 0) {
            operationIcon.setVisibility(View.GONE);
        } else {
            operationIcon.setImageResource(iconResId);
        }
        progressLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(titleBarEnabled ? View.VISIBLE : View.GONE);

        if (!keepControlsVisible && hideCountdown >= 0) {
            mHandler.sendEmptyMessageDelayed(hideMessageWhat, hideDelay);
        }
    }

    /**
     * Sets the step per key press from the duration in whole minutes: over 60 gives 10000 ms, 20
     * to 60 gives 5000 ms, under 20 gives 3000 ms. For example, 2700000 ms is 45 minutes and gives
     * 5000; 3654000 ms truncates to 60 and gives 5000; a duration of 0 or less leaves 0.
     */
    private void adjustSeekIncrement(boolean bForward, VideoPlayer player) {
        long duration = player.getDuration();
        int increment = 0;
        long minutes = duration / 60000;
        if (minutes > 60) {
            increment = 10000;
        } else if (minutes <= 60 && minutes >= 20) {
            increment = 5000;
        } else if (duration > 0 && minutes < 20) {
            increment = 3000;
        }
        if (!bForward) {
            increment = -increment;
        }
        seekBar.setKeyProgressIncrement(increment);
    }

    /**
     * Formats milliseconds as H:MM:SS from one hour up, else MM:SS, dropping sub-second parts; for
     * example, 3725000 gives 1:02:05 and 65000 gives 01:05.
     */
    final String formatTime(long ms) {
        long seconds = (ms / 1000);
        int s = (int) (seconds % 60);
        int m = (int) ((seconds / 60) % 60);
        int h = (int) (seconds / 3600);
        // The builder is shared by every call; without clearing, results would pile up.
        formatBuilder.setLength(0);
        String result = "";
        if (h > 0) {
            result = formatter.format("%d:%02d:%02d", h, m, s).toString();
        } else {
            result = formatter.format("%02d:%02d", m, s).toString();
        }
        return result;
    }


    /**
     * Serves both touch seeks and the key-driven seeks that handleKeyEvent starts through
     * onStartTrackingTouch(null).
     */
    SeekBar.OnSeekBarChangeListener seekListener = new ControlsSeekBarListener(this);

    public PlayerSwitchPopup getPopup() {
        return popup;
    }

    /**
     * The reference is dropped even when the popup was already hidden.
     */
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
