package com.cn21.ecloud.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.VideoFragment;
import com.cn21.ecloud.tv.hold.activity.STDStub04;
import com.cn21.ecloud.tv.ui.widget.MyHorizontalListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The video tab of the main page over the local cloud's video: list, sort by date, play, last-played record. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    private static CloudServer server;
    /** The player the test opened, destroyed after it as a finished player is (its URL request cancelled). */
    static ActivityController<VideoPlayerActivity> opened;

    @BeforeClass
    public static void startCloud() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("cloud-data").toFile();
        server = LocalCloud.start(dir);
        // An older video, a day of its own, beside the made one (five days old).
        java.io.File videos = new java.io.File(dir, "families/" + server.familyId() + "/视频");
        java.io.File older = new java.io.File(videos, "郊游.avi");
        java.nio.file.Files.copy(new java.io.File(videos, "生日.avi").toPath(), older.toPath());
        older.setLastModified(System.currentTimeMillis() - 7 * 24L * 3600 * 1000);
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        LocalCloud.signIn(server.familyId());
        // The device's decoder: every source the player is given lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void destroyPlayer() {
        destroyOpenedPlayer();
    }

    static void destroyOpenedPlayer() {
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
    }

    /** Opens the player from the intent the list started, its surface ready as the display gives it. */
    static VideoPlayerActivity openPlayer(Intent intent) throws Exception {
        ActivityController<VideoPlayerActivity> controller = opened = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create();
        VideoPlayerActivity player = controller.get();
        ViewGroup container = player.findViewById(R.id.video_container);
        TextureView view = (TextureView) container.getChildAt(container.getChildCount() - 1);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        controller.start().resume().visible();
        return player;
    }

    static void press(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> find(View root, int id) {
        List<View> found = new ArrayList<View>();
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The video tab lists the family's video; it plays, pauses and, left, shows as the last one played. */
    @Test
    public void videoTabListsPlaysAndRemembersTheVideo() throws Exception {
        ActivityController<BaseActivity> main = Robolectric.buildActivity(BaseActivity.class).setup();
        VideoFragment videos = new VideoFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        View list = videos.getView();
        LocalCloud.idleUntil(() -> !find(list, R.id.layout_item1).isEmpty());
        assertEquals("生日.avi", ((TextView) find(list, R.id.item1_name).get(0)).getText().toString());

        find(list, R.id.layout_item1).get(0).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        main.pause();
        VideoPlayerActivity player = openPlayer(open);
        LocalCloud.idleUntil(() -> player.player.isPlaying());
        assertTrue(player.videoUrl.startsWith(server.getUrl() + "/family/download/"));
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.player.isPlaying());

        // BACK first hides the controls, then asks whether to leave.
        press(player, KeyEvent.KEYCODE_BACK);
        if (player.messageDialog == null) {
            press(player, KeyEvent.KEYCODE_BACK);
        }
        player.messageDialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(player.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerActivityTest.runRecordService();
        main.resume();
        LocalCloud.idleUntil(() -> {
            MyHorizontalListView records = (MyHorizontalListView) find(list, R.id.smart_list_view).get(0);
            try {
                return "生日.avi".equals(((File) records.getAdapter().getItem(0)).name);
            } catch (IndexOutOfBoundsException none) {
                return false;
            }
        });
    }

    /** In the personal cloud (个人云 on the title bar) the video tab lists the account's own video, which plays from the personal tree. */
    @Test
    public void personalCloudsVideoPlays() throws Exception {
        ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class).setup();
        try {
            main.get().findViewById(R.id.switch_cloud_rl).performClick();
            main.get().findViewById(R.id.video_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View list = com.cn21.ecloud.tv.activity.fragment.PhotoScreensTest.find(main.get(), VideoFragment.class).getView();
            LocalCloud.idleUntil(() -> !find(list, R.id.layout_item1).isEmpty());
            assertEquals("旅行.avi", ((TextView) find(list, R.id.item1_name).get(0)).getText().toString());
            find(list, R.id.layout_item1).get(0).performClick();
            VideoPlayerActivity player = openPlayer(shadowOf(main.get()).getNextStartedActivity());
            LocalCloud.idleUntil(() -> player.player.isPlaying());
            assertEquals("旅行.avi", player.currentVideo.name);
        } finally {
            main.get().findViewById(R.id.switch_family_rl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.pause().stop().destroy();
        }
    }

    /** A video of the tab's older day plays on into the newer day's video, which the player pages in. */
    @Test
    public void theTabsVideoPlaysOnIntoTheNextDay() throws Exception {
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VideoFragment videos = new VideoFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        View list = videos.getView();
        LocalCloud.idleUntil(() -> !find(list, R.id.layout_item1).isEmpty());
        // Scrolled to the end of the list, the tab loads the next (older) day.
        RecyclerView days = (RecyclerView) list.findViewById(R.id.video_recycler_view);
        LocalCloud.idleUntil(() -> {
            days.scrollBy(0, 400);
            return find(list, R.id.layout_item1).size() == 2;
        });
        View older = find(list, R.id.layout_item1).get(1);
        assertEquals("郊游.avi", ((TextView) find(older, R.id.item1_name).get(0)).getText().toString());
        older.performClick();
        // The tab hands over that day's videos: the older one alone.
        Object given = com.cn21.ecloud.base.ApplicationEx.app.receiveInternalActivityParam("NEWEST_LIST_VIDEO");
        assertEquals(1, ((List<?>) given).size());
        com.cn21.ecloud.base.ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", given);
        VideoPlayerActivity player = openPlayer(shadowOf(main).getNextStartedActivity());
        LocalCloud.idleUntil(() -> player.fileList.size() == 2 && player.player.isPlaying());

        String first = player.videoUrl;
        press(player, KeyEvent.KEYCODE_MEDIA_NEXT);
        LocalCloud.idleUntil(() -> player.player.isPlaying() && !first.equals(player.videoUrl) && "生日.avi".equals(player.currentVideo.name));
        assertTrue(player.videoUrl.startsWith(server.getUrl() + "/family/download/"));
    }

    /** The sort button offers the years and months that have videos; choosing one lists that time's videos. */
    @Test
    public void sortingByDateListsThatTimesVideos() throws Exception {
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VideoFragment videos = new VideoFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        View list = videos.getView();
        LocalCloud.idleUntil(() -> !find(list, R.id.layout_item1).isEmpty());

        // The whole year ("全部", the first month), then the month below it.
        STDStub04 year = openPickedTime(main, list, false);
        assertTrue(((TextView) year.findViewById(R.id.cloud_photo_title)).getText().toString().endsWith("年的全部视频"));
        STDStub04 month = openPickedTime(main, list, true);
        assertTrue(((TextView) month.findViewById(R.id.cloud_photo_title)).getText().toString().endsWith("月的全部视频"));
    }

    /** Opens the date picker from the list head's sort button, picks the first month or the one below, and waits for a video in its list. */
    private static STDStub04 openPickedTime(BaseActivity main, View list, boolean down) throws Exception {
        Intent sort = null;
        for (View button : find(list, R.id.video_sort_btn)) {
            button.performClick();
            sort = sort != null ? sort : shadowOf(main).getNextStartedActivity();
        }
        assertEquals(VideoSelectSortNewActivity.class.getName(), sort.getComponent().getClassName());
        VideoSelectSortNewActivity picker = Robolectric.buildActivity(VideoSelectSortNewActivity.class, sort).setup().get();
        View months = picker.findViewById(R.id.picker_month);
        months.requestFocus();
        if (down) {
            picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        months.performClick();
        Intent chosen = shadowOf(picker).getNextStartedActivity();
        assertEquals(STDStub04.class.getName(), chosen.getComponent().getClassName());
        assertEquals(3, chosen.getIntExtra("timefilterfrom", 0));
        assertEquals(down, !"全部".equals(chosen.getStringExtra("SelectMonth")));

        STDStub04 screen = Robolectric.buildActivity(STDStub04.class, chosen).setup().get();
        View root = screen.getWindow().getDecorView();
        LocalCloud.idleUntil(() -> !find(root, R.id.item1_name).isEmpty());
        return screen;
    }

    /** A video whose play address can't be had offers to retry or close. */
    @Test
    public void playUrlErrorOffersRetry() throws Exception {
        File missing = new File();
        missing.id = 987654321L;
        missing.name = "不存在.avi";
        List<File> files = new ArrayList<File>();
        files.add(missing);
        com.cn21.ecloud.base.ApplicationEx.app.setInternalActivityParam("NEWEST_LIST_VIDEO", files);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoListKey", "NEWEST_LIST_VIDEO").putExtra("index", 0);
        VideoPlayerActivity player = openPlayer(intent);
        LocalCloud.idleUntil(() -> player.messageDialog != null && player.messageDialog.isShowing());
        assertNotNull(player.messageDialog.findViewById(R.id.btn_dialog_confirm));
        assertFalse(player.player.isPlaying());

        // Retry asks again; close leaves the player.
        player.messageDialog.findViewById(R.id.btn_dialog_confirm).performClick();
        LocalCloud.idleUntil(() -> player.messageDialog != null && player.messageDialog.isShowing());
        player.messageDialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertTrue(player.isFinishing());
    }
}
