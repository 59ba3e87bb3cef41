package com.cn21.ecloud.tv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.LastVideoRecordService;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.VideoPlayer;
import com.cn21.ecloud.tv.business.FileUrlFetcher;
import com.cn21.ecloud.tv.business.LastVideoRecordManager;
import com.cn21.ecloud.tv.cache.BasePageLoader;
import com.cn21.ecloud.tv.cache.DpadSequenceDetector;
import com.cn21.ecloud.tv.cache.FileListPager;
import com.cn21.ecloud.tv.cache.IjkVideoPlayer;
import com.cn21.ecloud.tv.cache.PhotoListLoader;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoTimeCache;
import com.cn21.ecloud.tv.ui.widget.NiceTextureView;
import com.cn21.ecloud.tv.ui.widget.PlayerControls;
import com.android.smart.tv.cloud189.R;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The video player: plays the list handed over under the "videoListKey" extra (through the
 * application's activity parameters) from position "index", fetching each cloud file's play URL,
 * with the seek/pause controls, next and previous, the resume point of the last-played records and
 * the error and retry dialogs.
 */
public class VideoPlayerActivity extends BaseActivity {
    private static final String TAG = "VideoPlayerActivity";
    /** Play modes of FileUrlFetcher: the online (transcoded) URL, the download URL, the store's. */
    static final int PLAY_MODE_ONLINE = 3;
    static final int PLAY_MODE_DOWNLOAD = 4;
    /** The last-played records kept. */
    static final int MAX_RECORDS = 20;
    /** Buffering events before the slow-network tip is offered. */
    static final int BUFFERING_TIP_COUNT = 3;

    List<File> fileList = new ArrayList<File>();
    int currentIndex;
    File currentVideo;
    VideoPlayer player;
    PlayerControls playerControls;
    VideoPlayerHandler mHandler;
    KeyEventHandler keyEventHandler;
    final LinkedList<File> recentVideoList = new LinkedList<File>();

    Dialog messageDialog;
    Dialog tipDialog;
    View waitingDialog;
    private TextView speedView;

    final Runnable netSpeedRunnable = new NetSpeedUpdateRunnable(this);
    final Runnable waitingTipRunnable = new WaitingDialogTipRunnable(this);
    private final Runnable hideControlsRunnable = new HideControlsRunnable(this);

    /** Pages more files of the list's source (list types below 1000, and the memory album's), or null. */
    private FileListPager filePager;
    /** Pages the video timeline (1007) or one day's videos (1008); its "previous" pages lie ahead. */
    private BasePageLoader pageLoader;
    private FileUrlFetcher urlFetcher;
    private LastVideoRecordManager recordManager;
    private DpadSequenceDetector sequenceDetector;
    private VideoPlayerKeyListener keyListener;

    long netSpeed;
    long avgNetSpeed;
    int upClickCount;
    int downClickCount;
    int playerStatus;
    int playMode = PLAY_MODE_ONLINE;
    int bufferingCount;
    long lastSeekPosition = -1;
    long playUrlElapsed;
    String videoUrl;
    boolean isMsgReportEnabled;
    boolean isSequenceActive;
    boolean needsRestore;
    boolean loadingSuppressed;
    boolean isFinishRequested;
    boolean allowFallback = true;
    boolean isLocalPlayback;
    boolean isVideoFromUrl;
    boolean useIJKPlayer = true;
    boolean loading;
    boolean debugLog;
    /** The video was playing when the screen left the foreground. */
    boolean pausedInBackground;

    /** The outcome of the current play: the player's "what", the result code and a message. */
    int playResultWhat;
    int playResultCode;
    String playResultMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        debugLog = AppConfig.debugMode;
        isMsgReportEnabled = PlayerState.isSelectionMode;
        mHandler = new VideoPlayerHandler(this, Looper.getMainLooper());
        keyEventHandler = new KeyEventHandler();
        keyListener = new VideoPlayerKeyListener(this);
        sequenceDetector = new DpadSequenceDetector(this, new VideoPlayerScreenListener(this));
        waitingDialog = findViewById(R.id.video_waiting_layout);
        speedView = (TextView) findViewById(R.id.video_speed_text);

        playerControls = new PlayerControls(this);
        playerControls.setControlsEnabled(true);
        playerControls.setTitleBarEnabled(true);
        playerControls.setOnUserOperationListener(new VideoPlayerSeekListener(this));
        NiceTextureView textureView = new NiceTextureView(this);
        ((ViewGroup) findViewById(R.id.video_container)).addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player = new IjkVideoPlayer(textureView);
        player.setVideoProgressChangeListener(new VideoPlayerEventListener(this));
        urlFetcher = new FileUrlFetcher(this);
        recordManager = new LastVideoRecordManager(this);

        Intent intent = getIntent();
        String listKey = intent.getStringExtra("videoListKey");
        Object list = listKey == null ? null : ApplicationEx.app.receiveInternalActivityParam(listKey);
        if (list instanceof List) {
            fileList = new ArrayList<File>((List<File>) list);
        }
        currentIndex = intent.getIntExtra("index", 0);
        playMode = intent.getIntExtra("use_play_mode_player", PLAY_MODE_ONLINE);
        isVideoFromUrl = intent.getBooleanExtra("is_video_from_url", false);
        if (fileList.isEmpty() || currentIndex < 0 || currentIndex >= fileList.size()) {
            Logger.e(TAG, "no video to play, index " + currentIndex + " of " + fileList.size());
            finish();
            return;
        }
        int listType = intent.getIntExtra("display_list_type", -1);
        if (listType == 1013 || listType == 1014) {
            // A memory album's videos: its days (pager source 11) or one day (12), asked by the Param.
            listType -= 1002;
        }
        if (listType >= 0 && listType < 1000) {
            filePager = new FileListPager(fileList.size(), this, listType, intent.getStringExtra("displayDate"), 0, null,
                    (PhotoFileRequestParam) intent.getSerializableExtra("Param"), new VideoPlayerFileLoadCallback(this));
        } else if (listType == 1007 || listType == 1008) {
            // The first page (the one holding the chosen video) replaces the list. The video screen's
            // timeline is the sorted one, kept only while that screen lives; the video tab's is the other.
            pageLoader = new PhotoListLoader(this, (PhotoFileRequestParam) intent.getSerializableExtra("Param"), currentIndex,
                    intent.getStringExtra("displayDate"), new VideoPlayerFilePageCallback(this), listType == 1008,
                    listType == 1007 && PhotoTimeCache.getInstance().getSortedTimeStructure() != null);
        }
        setLoadingVisible(true, true);
        // The records give the resume points; playback starts once they are read.
        recordManager.loadLastVideoRecords(new VideoPlayerQueueCallback(this), false);
    }

    /** The last-played records are read: play the chosen video. */
    void onRecordsLoaded() {
        if (!isFinishing()) {
            playFile(fileList.get(currentIndex));
        }
    }

    /** Plays a file of the list: local files and given URLs at once, cloud files by their play URL. */
    void playFile(File file) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        currentVideo = file;
        isFinishRequested = false;
        // The next page is asked for while the last two files of the list play.
        if (filePager != null && !loading && currentIndex >= fileList.size() - 2 && filePager.isMoreAvailable(true)) {
            loading = filePager.loadNext();
        } else if (pageLoader != null && currentIndex >= fileList.size() - 2 && pageLoader.canLoadPrevious()) {
            pageLoader.loadPrevious();
        }
        clearPlayState();
        setLoadingVisible(true, true);
        playerControls.setVideoName(file.name);
        isLocalPlayback = file.id == 0 && file.name != null && file.name.startsWith("/");
        if (isLocalPlayback) {
            startPlayUrl(file.name);
        } else if (isVideoFromUrl) {
            startPlayUrl(file.largeUrl != null ? file.largeUrl : file.sourceUrl);
        } else {
            urlFetcher.fetchDownloadUrl(file, playMode, new VideoPlayerPlayUrlCallback(this, file));
        }
    }

    /** Asks for the download URL of the file (after the play URL failed). */
    void retryWithDownloadUrl(File file) {
        urlFetcher.fetchDownloadUrl(file, PLAY_MODE_DOWNLOAD, new VideoPlayerPlayUrlCallback(this, file));
    }

    void startPlayUrl(String url) {
        videoUrl = url;
        int index = findVideoIndex(currentVideo);
        needsRestore = index != -1 && recentVideoList.get(index).folderId > 0;
        player.stop();
        player.prepare(url, 0, !isLocalPlayback);
    }

    /** Seeks to where the video stopped last time (kept in its record's folderId, in ms). */
    void restoreAfterPrepare() {
        int index = findVideoIndex(currentVideo);
        if (index != -1 && recentVideoList.get(index).folderId > 0) {
            lastSeekPosition = recentVideoList.get(index).folderId;
            player.seekTo(lastSeekPosition);
        }
    }

    /** The index of the file's record in recentVideoList, or -1. */
    int findVideoIndex(File file) {
        if (file == null) {
            return -1;
        }
        for (int i = 0; i < recentVideoList.size(); i++) {
            File record = recentVideoList.get(i);
            if (file.id != 0 ? record.id == file.id : file.name != null && file.name.equals(record.name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the file last in the last-played records (the order they are stored and read in: the
     * video tab shows the last one, the personal list reverses them), with the position reached as
     * its resume point.
     */
    void saveRecord(File file) {
        if (file == null) {
            return;
        }
        // A video still playing (or paused) keeps where it is; a finished or failed one keeps what it has.
        if (file == currentVideo && player != null && !file.checked && (player.isPlaying() || player.isPaused())) {
            long position = player.getCurrentPosition();
            if (position > 0) {
                file.folderId = position;
            }
        }
        int index = findVideoIndex(file);
        if (index != -1) {
            recentVideoList.remove(index);
        }
        recentVideoList.addLast(file);
        while (recentVideoList.size() > MAX_RECORDS) {
            recentVideoList.removeFirst();
        }
        // LastVideoRecordService writes the list on its own thread, also after the player has closed.
        startService(new Intent(this, LastVideoRecordService.class).putExtra("fileList", new ArrayList<File>(recentVideoList)));
        // The video tab reloads its last-played record when it shows again.
        EventBus.getDefault().post(PlayerState.displayMode, "UpdateLastVideoList");
    }

    /** The player reached the end of the current video: the next one plays, after the last one the player closes. */
    void onCurrentVideoChecked() {
        currentVideo.folderId = 0;
        saveRecord(currentVideo);
        if (currentIndex + 1 < fileList.size()) {
            currentIndex++;
            playFile(fileList.get(currentIndex));
        } else {
            finishPlayback(true, 0);
            stopPlayer();
            finish();
        }
    }

    void playNext() {
        if (currentIndex + 1 < fileList.size()) {
            saveRecord(currentVideo);
            currentIndex++;
            playFile(fileList.get(currentIndex));
        }
    }

    void playPrevious() {
        if (currentIndex > 0) {
            saveRecord(currentVideo);
            currentIndex--;
            playFile(fileList.get(currentIndex));
        }
    }

    /** Playback has started (the player is prepared). */
    void onStartPlayback() {
        setLoadingVisible(false, false);
        mHandler.removeCallbacks(netSpeedRunnable);
        mHandler.post(netSpeedRunnable);
    }

    /** Pauses or resumes: 1 paused, 2 resumed, 0 while the player is not ready. */
    int togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            return 1;
        }
        // Paused or still seeking: resume.
        player.resume();
        return player.isPlaying() ? 2 : 0;
    }

    void setLoadingVisible(boolean visible, boolean showTips) {
        if (waitingDialog == null) {
            return;
        }
        waitingDialog.setVisibility(visible ? View.VISIBLE : View.GONE);
        mHandler.removeCallbacks(waitingTipRunnable);
        if (visible && showTips) {
            mHandler.post(waitingTipRunnable);
        }
        if (visible && bufferingCount >= BUFFERING_TIP_COUNT && tipDialog == null && !isFinishing()) {
            showSlowNetworkTip();
        }
    }

    /** Offers to go on waiting or to restart buffering when the network is slow. */
    private void showSlowNetworkTip() {
        ConfirmDialog dialog = ConfirmDialog.create(this, null, getString(R.string.video_play_slow_network_tip));
        dialog.setConfirmButton(getString(R.string.video_play_continue), new VideoPlayerOkListener(this));
        dialog.setCancelButton(getString(R.string.video_play_restart), new VideoPlayerRestartListener(this));
        tipDialog = dialog;
        dialog.show();
    }

    /** OK of the slow-network tip: keep waiting. */
    void handleOk() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        bufferingCount = 0;
    }

    void clearWaitingState() {
        setLoadingVisible(false, false);
    }

    void clearPlayState() {
        bufferingCount = 0;
        lastSeekPosition = -1;
        playResultWhat = 0;
        playResultCode = 0;
        playResultMessage = null;
    }

    void setPlayResult(int what, int code, String message) {
        playResultWhat = what;
        playResultCode = code;
        playResultMessage = message;
    }

    /** Ends the current play with its outcome; runs once a play. */
    void finishPlayback(boolean success, int resultCode) {
        isFinishRequested = true;
        if (!success) {
            playResultCode = resultCode;
        }
        Logger.d(TAG, "finishPlayback success:" + success + " code:" + resultCode + " what:" + playResultWhat
                + " message:" + playResultMessage + " urlTime:" + playUrlElapsed + " avgSpeed:" + avgNetSpeed);
    }

    /** The result code of a player error's extra: 2 I/O, 3 timeout, 4 unsupported, 1 other. */
    int mapErrorCode(int extra) {
        switch (extra) {
            case -1004:
                return 2;
            case -110:
                return 3;
            case -1010:
                return 4;
            default:
                return 1;
        }
    }

    /** A play error: offers to retry the video or to close the player. */
    boolean retryPlayback() {
        stopPlayer();
        showFileError(currentVideo, null);
        return true;
    }

    /** Shows that the file can't be played, with retry and close. */
    void showFileError(File file, String message) {
        clearWaitingState();
        if (isFinishing()) {
            return;
        }
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        ConfirmDialog dialog = ConfirmDialog.create(this, null,
                message != null ? message : getString(R.string.video_play_error));
        dialog.setConfirmButton(getString(R.string.video_play_retry), new VideoPlayerRetryListener(this, file));
        dialog.setCancelButton(getString(R.string.video_play_close), new VideoPlayerCloseListener(this));
        messageDialog = dialog;
        dialog.show();
    }

    /** BACK: pauses and asks whether to leave; leaving keeps the resume point. */
    private void showExitDialog() {
        boolean wasPlaying = player.pause();
        ConfirmDialog dialog = ConfirmDialog.create(this, null, getString(R.string.video_play_exit_tip));
        dialog.setConfirmButton(getString(R.string.video_play_exit), new ExitDialogDismissListener(this));
        dialog.setCancelButton(getString(R.string.video_play_continue), new ResumeDialogDismissListener(this, wasPlaying));
        messageDialog = dialog;
        dialog.show();
    }

    void stopPlayer() {
        mHandler.removeCallbacks(netSpeedRunnable);
        if (player != null) {
            player.stop();
        }
    }

    void clearTempState() {
        mHandler.removeCallbacksAndMessages(null);
        recentVideoList.clear();
    }

    boolean isControlsShowing() {
        View progress = findViewById(R.id.layout_video_progress);
        return progress != null && progress.getVisibility() == View.VISIBLE;
    }

    void setControlsVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.layout_video_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.video_title_bar).setVisibility(View.VISIBLE);
        } else {
            playerControls.hideControlsIfIdle();
        }
    }

    void scheduleHideControls() {
        mHandler.removeCallbacks(hideControlsRunnable);
        mHandler.postDelayed(hideControlsRunnable, 3000);
    }

    /** The speed line shows in debug builds or once the D-pad sequence was entered. */
    void updateControlsVisibility() {
        if (speedView != null) {
            speedView.setVisibility(AppConfig.debugMode || isSequenceActive ? View.VISIBLE : View.GONE);
        }
        updateSpeedDisplay();
    }

    void updateSpeedDisplay() {
        if (speedView != null) {
            speedView.setText(getString(R.string.video_play_speed, netSpeed, avgNetSpeed));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (sequenceDetector.onKeyEvent(keyCode, event.getRepeatCount() > 0)) {
            return true;
        }
        if (keyListener.onKey(null, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** While paused the seek bar has focus and takes left and right itself: the controls still start the seek. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && getWindow().getCurrentFocus() instanceof SeekBar
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            playerControls.handleKeyEvent(keyCode, player);
        }
        return super.dispatchKeyEvent(event);
    }

    /** Each release of left or right restarts the delay after which the seek is committed. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return playerControls.onFastForwardKeyDown(keyCode, player);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentVideo != null && !isFinishing()) {
            saveRecord(currentVideo);
        }
        pausedInBackground = player != null && player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedInBackground) {
            pausedInBackground = false;
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        stopPlayer();
        urlFetcher.cancelTask();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Routes the remote's keys to the controls and the player. */
    class KeyEventHandler {
        /** True when the key was used. */
        boolean dispatchKey(int keyCode, boolean controlsShowing) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (controlsShowing) {
                        playerControls.reset();
                    } else {
                        showExitDialog();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    playerControls.onUserInteraction();
                    return playerControls.handleKeyEvent(keyCode, player) || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    playNext();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_PAGE_UP:
                    playPrevious();
                    return true;
                default:
                    return false;
            }
        }
    }
}
