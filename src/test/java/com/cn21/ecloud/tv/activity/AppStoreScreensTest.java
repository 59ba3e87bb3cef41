/*
 * Opens the store fragment over a local cloud server whose store folder gets extra albums. Tests
 * walk from a category's album to its episode list and the player, refresh an album list after
 * recreation, open a category's full page by remote focus, and recover a failed page load. Two
 * view helpers find a shown text by exact match and climb from it to the clickable tile around it.
 * showStore hosts the fragment and waits for the first album to appear. Media playback is faked
 * with a fixed duration, and the opened player is destroyed before the server stops.
 */
package com.cn21.ecloud.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.R;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.AppStoreFragment;
import com.cn21.ecloud.tv.activity.fragment.PhotoScreensTest;
import com.cn21.ecloud.tv.adapter.AppStoreAdapter;
import com.cn21.ecloud.tv.hold.activity.STDStub05;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

/** The video store tab over the local cloud's store: categories, an album's episodes, an episode playing, a category's "more" page. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreScreensTest {
    private CloudServer server;
    /**
     * The server's data folder; tests copy episode files into its store tree to add albums.
     */
    private File dir;

    @Before
    public void signIn() throws Exception {
        dir = Files.createTempDirectory("cloud-data").toFile();
        server = LocalCloud.start(dir);
        // Eight more albums in 少儿, so its second row ends in the "more" tile.
        File first = new File(dir, "store/少儿/小熊的一天/第1集.avi");
        for (int i = 1; i <= 8; i++) {
            File album = new File(dir, "store/少儿/故事0" + i);
            album.mkdirs();
            Files.copy(first.toPath(), new File(album, "第1集.avi").toPath());
        }
        LocalCloud.signIn(server.familyId());
        // Every source reports a 60000 ms duration and no preparation delay, so playback can start
        // without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stop() {
        // The player goes first, while the server it streams from is still running.
        VideoJobsTest.destroyOpenedPlayer();
        server.stop();
    }

    private static View named(View root, String name) {
        // Only shown TextViews match, so hidden labels with the same text are passed over.
        if (root instanceof TextView && root.isShown() && name.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search runs depth-first in child order: the first match wins, and null means no
            // shown view carries the text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = named(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View tileOf(View name) {
        View tile = name;
        // Stops at the first view, the label itself included, that has a click listener.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    private BaseActivity showStore() throws Exception {
        BaseActivity main = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its recycler view can be looked up on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppStoreFragment()).commitNow();
        View list = main.findViewById(R.id.video_recycler_view);
        // The store loads asynchronously; the first album's name showing means the categories have
        // arrived.
        LocalCloud.idleUntil(() -> named(list, "小熊的一天") != null);
        assertTrue(named(list, "少儿") != null);
        return main;
    }

    @Test
    @Config(qualifiers = LocalCloud.TV)
    public void albumOfACategoryListsItsEpisodesAndOnePlays() throws Exception {
        BaseActivity main = showStore();
        tileOf(named(main.findViewById(R.id.video_recycler_view), "小熊的一天")).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("小熊的一天", ((AppStoreVideo) open.getSerializableExtra("store_list_album")).albumName);

        ActivityController<VideoListActivity> album = Robolectric.buildActivity(VideoListActivity.class, open).setup();
        View episodes = album.get().findViewById(R.id.cloud_photos_content_frame);
        LocalCloud.idleUntil(() -> named(episodes, "第1集") != null);
        assertEquals("小熊的一天", ((TextView) album.get().findViewById(R.id.cloud_video_title)).getText().toString());
        // The videos' list (as a day's "+N" opens it) on the TV's screen.
        PhotoScreensTest.tilesFit(album.get());

        tileOf(named(episodes, "第1集")).performClick();
        Intent play = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        album.pause();
        VideoPlayerActivity player = VideoJobsTest.openPlayer(play);
        LocalCloud.idleUntil(() -> player.player.isPlaying());
        // The player's address is a family download URL on the local server.
        assertTrue(player.videoUrl.startsWith(server.getUrl() + "/family/download/"));
    }

    /** After the album's list is recreated (turned, or brought back after the process died), its refresh button reloads the restored list. */
    @Test
    public void albumListRefreshesAfterRecreation() throws Exception {
        BaseActivity main = showStore();
        tileOf(named(main.findViewById(R.id.video_recycler_view), "小熊的一天")).performClick();
        ActivityController<VideoListActivity> album = Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // recreate destroys the activity and rebuilds it from its saved state, so the refresh
        // below acts on the restored list.
        album.recreate();
        album.get().findViewById(R.id.btn_refresh).performClick();
        View episodes = album.get().findViewById(R.id.cloud_photos_content_frame);
        LocalCloud.idleUntil(() -> named(episodes, "第1集") != null);
    }

    @Test
    public void moreTileOpensTheWholeCategory() throws Exception {
        BaseActivity main = showStore();
        View list = main.findViewById(R.id.video_recycler_view);
        // The remote walks the category's second row to the "+N" slot, the focused tiles keeping their places, and OK opens it.
        View row = named(list, "+");
        // Climbs to the list's direct child, the row, so that the focus walk starts from that
        // row's first item.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        View focused = row.findViewById(R.id.layout_item1);
        focused.requestFocus();
        // PhotoScreensTest.move returns the view that takes focus; the walk stops when the focused
        // tile holds the + label.
        while (named(focused, "+") == null) {
            focused = PhotoScreensTest.move(focused, View.FOCUS_RIGHT);
        }
        // A press and a release of the centre key, as OK on a remote sends.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(STDStub05.class.getName(), open.getComponent().getClassName());

        STDStub05 more = Robolectric.buildActivity(STDStub05.class, open).setup().get();
        assertEquals("少儿", ((TextView) more.findViewById(R.id.cloud_video_title)).getText().toString());
        View albums = more.findViewById(android.R.id.content);
        // 故事08 is the last album the setup adds, so seeing it shows that the added albums reached
        // the page.
        LocalCloud.idleUntil(() -> named(albums, "故事08") != null);
    }

    @Test
    public void aFailedPageOfTheWholeCategoryLoadsOnTheNextScroll() throws Exception {
        // 23 more albums make 32 in 少儿: a page of 30, then one of 2.
        File first = new File(dir, "store/少儿/小熊的一天/第1集.avi");
        // Named 故事10 to 故事32, 23 albums; with 小熊的一天 and 故事01 to 故事08 the category holds 32.
        for (int i = 10; i <= 32; i++) {
            File album = new File(dir, "store/少儿/故事" + i);
            album.mkdirs();
            Files.copy(first.toPath(), new File(album, "第1集.avi").toPath());
        }
        BaseActivity main = showStore();
        tileOf(named(main.findViewById(R.id.video_recycler_view), "小熊的一天")).performClick();
        AppStoreVideoList category = new AppStoreVideoList();
        // The list handed to the page holds only the album that the clicked tile carried.
        category.list.add((AppStoreVideo) shadowOf(main).getNextStartedActivity().getSerializableExtra("store_list_album"));
        STDStub05 more = Robolectric.buildActivity(STDStub05.class,
                new Intent(main, STDStub05.class).putExtra("AppStoreVideoList", category)).setup().get();
        RecyclerView albums = (RecyclerView) more.findViewById(R.id.list_recycleview);
        // The first page has loaded once the adapter holds 30 items.
        LocalCloud.idleUntil(() -> albums.getAdapter() instanceof AppStoreAdapter && ((AppStoreAdapter) albums.getAdapter()).getDataCount() == 30);

        // The second page fails: the proxy that the app's requests go through is gone.
        int port = ProxyHelper.proxyPort;
        // Binds a free port and closes it, so nothing listens there and requests through the proxy
        // fail.
        ServerSocket closed = new ServerSocket(0);
        ProxyHelper.proxyPort = closed.getLocalPort();
        closed.close();
        int toasts = ShadowToast.shownToastCount();
        try {
            // Keeps scrolling to the end until a new toast shows that the page failed.
            LocalCloud.idleUntil(() -> {
                albums.scrollBy(0, 10000);
                return ShadowToast.shownToastCount() > toasts;
            });
        } finally {
            // Restored even if the wait throws, so later steps and tests reach the proxy again.
            ProxyHelper.proxyPort = port;
        }
        // Back on the network, scrolling up and down again brings that page's two albums and no page after it.
        LocalCloud.idleUntil(() -> {
            // Scrolling up and then down again triggers the load at the end of the list once more;
            // the wait ends when the adapter reports no more pages.
            albums.scrollBy(0, -300);
            albums.scrollBy(0, 10000);
            return !((AppStoreAdapter) albums.getAdapter()).hasMore();
        });
        // Exactly 30 plus 2, so the failed page came in once, neither skipped nor added twice.
        assertEquals(32, ((AppStoreAdapter) albums.getAdapter()).getDataCount());
    }
}
