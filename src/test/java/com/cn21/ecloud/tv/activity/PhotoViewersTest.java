/*
 * Robolectric tests that drive the photo screens against a local cloud server, which is started
 * once for the class and signed into before each test. Each list screen fills itself
 * asynchronously, so the tests pump the main looper through LocalCloud.idleUntil until data shows.
 * assertShownFullScreen then clicks a photo, reads the intent that was started and builds a
 * DisplayPicActivity from that same intent. handOver is how the viewer and screen saver get their
 * pictures: the list goes into the application's internal activity params under a key, and the
 * intent carries that key and the index.
 */
package com.cn21.ecloud.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The picture viewer, the screen saver, the newest and favourite lists, over the local cloud. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewersTest {
    /**
     * Shared by every test; startCloud sets it before any test runs, and its familyId is the
     * account each test signs into.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startCloud() throws Exception {
        server = LocalCloud.start();
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        // Signing in before each test keeps every screen's cloud queries on the same family,
        // whatever a previous test did.
        LocalCloud.signIn(server.familyId());
    }

    /** The newest uploads list the family's files; a photo opens full screen. */
    @Test
    public void newestListsTheFamilyFiles() throws Exception {
        final NewestActivity newest = Robolectric.buildActivity(NewestActivity.class).setup().get();
        // The adapter is created and filled after setup returns, so asserting straight away would
        // see null or zero items; the condition waits for both.
        LocalCloud.idleUntil(() -> newest.adapter != null && newest.adapter.getDataCount() > 0);
        assertTrue(newest.adapter.getDataCount() >= 3);
        // A photo's tile shows no name; the first one is the newest photo.
        for (int i = 0; i < newest.mRecyclerView.getChildCount(); i++) {
            // getChildCount covers only the tiles laid out, so a photo must be among the visible
            // ones for the test to pass.
            View tile = newest.mRecyclerView.getChildAt(i);
            if (tile.findViewById(R.id.newest_name).getVisibility() == View.GONE) {
                // Only the first photo tile is checked, and return ends the test; if no tile
                // qualifies, the loop falls through to the AssertionError below.
                assertShownFullScreen(newest, tile.findViewById(R.id.layout_newest_item), newest.filterByType(1).get(0).name);
                return;
            }
        }
        throw new AssertionError("no photo in the newest list");
    }

    /** The favourites list the family's favourite photo, which opens full screen. */
    @Test
    public void favouritesListTheFavouritePhoto() throws Exception {
        // Built with create, start and resume only, without the postCreate and visible steps that
        // setup adds.
        final MyFavoriteActivity favorites = Robolectric.buildActivity(MyFavoriteActivity.class).create().start().resume().get();
        LocalCloud.idleUntil(() -> favorites.images != null && !favorites.images.isEmpty());
        assertEquals(1, favorites.images.size());
        assertEquals("海边.jpg", favorites.images.get(0).name);
        ListView list = (ListView) favorites.findViewById(R.id.listview);
        LocalCloud.idleUntil(() -> list.getAdapter() != null);
        // Asking the adapter for row 0 builds the view directly, so the click target exists even
        // if the ListView has not laid out its rows.
        View row = list.getAdapter().getView(0, null, list);
        assertShownFullScreen(favorites, row.findViewById(R.id.loc_1), "海边.jpg");
    }

    /** The photo clicked opens in the picture viewer (opened without a query), which shows it. */
    static void assertShownFullScreen(android.app.Activity list, View photo, String name) {
        photo.performClick();
        // Pops the intent the click started; if the click started nothing, this is null and
        // getComponent throws.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DisplayPicActivity.class.getName(), open.getComponent().getClassName());
        // Built from the very intent the list sent, so the viewer gets exactly the extras the list
        // supplied.
        DisplayPicActivity viewer = Robolectric.buildActivity(DisplayPicActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager_display_content);
        assertEquals(name, ((ImageViewPageAdapter) pager.getAdapter()).getCurrentFile().name);
    }

    /** Rotating a picture whose image has not arrived (the cloud no longer has it) keeps the viewer open and keeps the turn. */
    @Test
    public void rotatingAPictureNotYetShownKeepsTheViewerOpen() {
        com.cn21.ecloud.analysis.bean.File gone = new com.cn21.ecloud.analysis.bean.File();
        // The id is one the local cloud does not hold, so the image load fails and the drawable
        // stays null.
        gone.id = 987654321L;
        gone.name = "gone.jpg";
        List<com.cn21.ecloud.analysis.bean.File> list = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
        list.add(gone);
        DisplayPicActivity viewer = Robolectric.buildActivity(DisplayPicActivity.class, handOver("gone", list, 0)).setup().get();
        // Both the down and the up events are sent, and the idle that follows lets the menu's
        // popup appear.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(viewer.getMainLooper()).idle();
        // The menu is searched from the window's decor view rather than the activity content.
        ListView menu = (ListView) viewer.getWindow().getDecorView().findViewById(R.id.more_list);
        // Position 1 is the second menu entry; the rotation asserted below is what ties it to
        // rotate.
        menu.performItemClick(null, 1, 1);
        // One simulated second lets the rotation's posted work run before the image is read.
        shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager_display_content);
        ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.image_view);
        assertNull(image.getDrawable());
        // 90 degrees within 0.1, so a single quarter turn applied to a view that has no drawable.
        assertEquals(90f, image.getRotation(), 0.1f);
    }

    /** The screen saver shows the list it is handed, one picture after the other. */
    @Test
    public void screenSaverShowsTheListInTurn() throws Exception {
        Intent intent = handOver("screen", pictures(3), 0);
        ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class, intent).setup().get();
        // Waiting for currentIndex 1 while the pager stays at 0 shows the saver has started and
        // readied the next picture.
        LocalCloud.idleUntil(() -> saver.currentIndex == 1);
        assertEquals(0, saver.imagePager.getCurrentItem());
        new ScreenSaverRunnable(saver).run();
        new ScreenSaverRunnable(saver).run();
        // Three steps over three pictures wrap around (0 to 1 to 2 to 0), so the pager is back at
        // 0 and currentIndex back at 1.
        new ScreenSaverRunnable(saver).run();
        shadowOf(saver.getMainLooper()).idle();
        assertEquals(0, saver.imagePager.getCurrentItem());
        assertEquals(1, saver.currentIndex);
    }

    /** The things album (openType 2): the data tags no things, so the empty tip shows. */
    @Test
    public void thingsWithoutTagsShowTheEmptyTip() throws Exception {
        YtCityTabActivity things = Robolectric.buildActivity(YtCityTabActivity.class, new Intent().putExtra("openType", 2)).setup().get();
        awaitEmptyTip(things, R.string.yt_things_empty_tips);
    }

    /** The start-up album closes on any key. */
    @Test
    public void startUpAlbumClosesOnAnyKey() {
        StartUpAlbumActivity album = Robolectric.buildActivity(StartUpAlbumActivity.class).setup().get();
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // A single ACTION_DOWN of the center key is enough; no up event is sent.
        assertTrue(album.isFinishing());
    }

    static void awaitEmptyTip(final android.app.Activity screen, int tip) throws Exception {
        final String expected = screen.getString(tip);
        final TextView title = (TextView) screen.findViewById(R.id.txt_empty_tips_title);
        // contentEquals compares against any CharSequence getText returns, so styled text still
        // matches the plain resource string.
        LocalCloud.idleUntil(() -> expected.contentEquals(title.getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_err_or_empty).getVisibility());
    }

    static Intent handOver(String key, List<?> files, int index) {
        // The same key goes into the application's param store and into the intent's imageListKey
        // extra; the receiving screen pairs them.
        ApplicationEx.app.setInternalActivityParam(key, files);
        Intent intent = new Intent();
        intent.putExtra("imageListKey", key);
        intent.putExtra("activeImageIndex", index);
        return intent;
    }

    /** The family SDK's file beans, as the screen saver is handed them. */
    static List<com.cn21.sdk.family.netapi.bean.File> pictures(int n) {
        List<com.cn21.sdk.family.netapi.bean.File> files = new ArrayList<com.cn21.sdk.family.netapi.bean.File>();
        for (int i = 0; i < n; i++) {
            com.cn21.sdk.family.netapi.bean.File f = new com.cn21.sdk.family.netapi.bean.File();
            // Ids start at 1, so for n = 3 the beans are ids 1, 2, 3 named p0.jpg, p1.jpg, p2.jpg.
            f.id = i + 1;
            f.name = "p" + i + ".jpg";
            files.add(f);
        }
        return files;
    }
}
