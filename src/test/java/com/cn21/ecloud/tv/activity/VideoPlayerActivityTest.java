/*
 * Robolectric tests of the video player on local paths, with no cloud server involved.
 * ShadowMediaPlayer is given a duration for each path, so the player treats both as playable
 * media. openPlayer hands over the list, fires the TextureView's surface callback before start and
 * resume, and waits until playback runs. press sends a key straight to onKeyDown and drains the
 * main looper. runRecordService runs the record writes the player queued, which the resume-point
 * test depends on.
 */
package com.cn21.ecloud.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.LastVideoRecordService;
import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * The paths serve only as keys for the media info registered in media(); the assertions
     * compare them with videoUrl.
     */
    private static final String FIRST = "/sdcard/Movies/first.mp4";
    private static final String SECOND = "/sdcard/Movies/second.mp4";

    @Before
    public void media() {
        // FIRST lasts 120000 ms and SECOND 90000 ms, so the seeks to 40000 and 50000 below fall
        // well inside the first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    private static File local(String path) {
        File file = new File();
        // The whole path goes into name, which is what the player's videoUrl is compared against.
        file.name = path;
        // As the app's local files carry it (the records' table requires it).
        file.createDate = "2024-01-01 00:00:00";
        return file;
    }

    /** Opens the player as the file lists do: the list handed over under a key, the index in the intent. */
    private static VideoPlayerActivity open(List<File> files, int index) throws Exception {
        return openPlayer(files, index).get();
    }

    /**
     * Order matters: the surface callback is fired on the created activity before start and
     * resume, as the existing note says.
     */
    private static ActivityController<VideoPlayerActivity> openPlayer(List<File> files, int index) throws Exception {
        ApplicationEx.app.setInternalActivityParam("videos", files);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoListKey", "videos").putExtra("index", index);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create();
        VideoPlayerActivity activity = controller.get();
        // The screen's surface is ready (the display's part) before the records are read.
        ViewGroup container = activity.findViewById(R.id.video_container);
        // The container's last child is assumed to be the TextureView; the cast throws if it is
        // not.
        TextureView view = (TextureView) container.getChildAt(container.getChildCount() - 1);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        controller.start().resume().visible();
        // Returns only once the player is actually playing, and hands back the controller so a
        // test can drive the lifecycle itself.
        LocalCloud.idleUntil(() -> activity.player.isPlaying());
        return controller;
    }

    /** Runs the record writes the player sent to LastVideoRecordService (Robolectric runs no started service itself). */
    static void runRecordService() throws Exception {
        Intent sent;
        // Drains every started service in order, until getNextStartedService returns null; intents
        // for other services are dropped unrun.
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (LastVideoRecordService.class.getName().equals(sent.getComponent().getClassName())) {
                // startCommand with flags 0 and startId 1; the wait that follows lasts until the
                // service stops itself, and only then is it destroyed.
                ServiceController<LastVideoRecordService> service = Robolectric.buildService(LastVideoRecordService.class, sent).create().startCommand(0, 1);
                LocalCloud.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
                service.destroy();
            }
        }
    }

    private static void press(VideoPlayerActivity activity, int keyCode) {
        // Calling onKeyDown directly skips dispatchKeyEvent and focus routing; the idle then runs
        // whatever the key posted.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsPausesSeeksGoesToTheNextAndResumesWhereItStopped() throws Exception {
        List<File> files = new ArrayList<File>();
        files.add(local(FIRST));
        files.add(local(SECOND));
        VideoPlayerActivity activity = open(files, 0);
        // Index 0 of the handed list was requested, so the first path is the one playing.
        assertEquals(FIRST, activity.videoUrl);

        // The center key toggles: the first press pauses, the second plays again.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.player.isPlaying());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.player.isPlaying());

        new VideoPlayerSeekListener(activity).onSeek(40000, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Read after the idle so the posted seek has landed; it is kept as the stop point for the
        // return below.
        long position = activity.player.getCurrentPosition();
        assertTrue(position >= 40000);

        // MEDIA_NEXT moves on to index 1, the second file.
        press(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        LocalCloud.idleUntil(() -> SECOND.equals(activity.videoUrl) && activity.player.isPlaying());
        assertEquals(1, activity.currentIndex);

        // Back to the first: it starts where it stopped.
        press(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // A position at or past the saved one shows the first file resumed rather than restarting
        // from zero.
        LocalCloud.idleUntil(() -> FIRST.equals(activity.videoUrl) && activity.player.getCurrentPosition() >= position);
        // The records keep the play order, the latest last (as the video tab reads them).
        assertEquals(SECOND, activity.recentVideoList.getLast().name);
    }

    /** A seek while playing: the seek bar goes on moving with the playback. */
    @Test
    public void theBarMovesOnAfterASeek() throws Exception {
        List<File> files = new ArrayList<File>();
        files.add(local(FIRST));
        VideoPlayerActivity activity = open(files, 0);
        new VideoPlayerSeekListener(activity).onSeek(40000, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Seeking to 40000 and then running 5 simulated seconds must carry the bar beyond 42000,
        // so it has moved on after the seek.
        assertTrue(((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress() > 42000);
    }

    /** Paused, the seek bar has focus: left moves the bar and the position with it, OK resumes there. */
    @Test
    public void aSeekWhilePausedResumesWhereTheBarShows() throws Exception {
        List<File> files = new ArrayList<File>();
        files.add(local(FIRST));
        VideoPlayerActivity activity = open(files, 0);
        // Twenty simulated seconds of playback first leave room for a step back, so a progress
        // under 20000 shows the bar moved left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT}) {
            // Unlike press, these go through dispatchKeyEvent as down-up pairs, so focus decides
            // which view gets them: center pauses, then left moves the bar.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertFalse(activity.player.isPlaying());
        assertTrue(bar.getProgress() < 20000);
        // The player's position has followed the bar exactly while paused.
        assertEquals(bar.getProgress(), activity.player.getCurrentPosition());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.player.isPlaying());
        assertTrue(activity.player.getCurrentPosition() < 20000);
    }

    /** Home or another app in front: the video stops, and plays on when the player is back. */
    @Test
    public void theVideoPausesInTheBackgroundAndPlaysOnWhenBack() throws Exception {
        List<File> files = new ArrayList<File>();
        files.add(local(FIRST));
        ActivityController<VideoPlayerActivity> controller = openPlayer(files, 0);
        // Pause then stop, as when another app comes to the front.
        VideoPlayerActivity activity = controller.pause().stop().get();
        assertFalse(activity.player.isPlaying());
        // restart, start and resume bring it back to the foreground.
        controller.restart().start().resume();
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void leavingThePlayerKeepsTheResumePointForTheNextTime() throws Exception {
        List<File> files = new ArrayList<File>();
        files.add(local(FIRST));
        VideoPlayerActivity activity = open(files, 0);
        new VideoPlayerSeekListener(activity).onSeek(50000, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Here a single BACK already shows the confirm dialog.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertNotNull(activity.messageDialog);
        assertTrue(activity.messageDialog.isShowing());
        activity.messageDialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        // The record write runs only here, so the reopened player below can read the saved point.
        runRecordService();

        VideoPlayerActivity again = open(files, 0);
        // The same list reopened starts at 50000 or later, showing the stored resume point was
        // applied.
        LocalCloud.idleUntil(() -> again.player.getCurrentPosition() >= 50000);
    }
}
