package com.cn21.ecloud.tv.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ScaleModeHelper;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.activity.MemoryListActivity;
import com.cn21.ecloud.tv.activity.MemoryTabActivity;
import com.cn21.ecloud.tv.activity.YtCityPhotoMoreActivity;
import com.cn21.ecloud.tv.activity.YtCityTabActivity;
import com.cn21.ecloud.tv.activity.YtPersonListActivity;
import com.cn21.ecloud.tv.activity.YtPersonTabActivity;
import com.cn21.ecloud.tv.activity.PhotoMoreActivity;
import com.cn21.ecloud.tv.adapter.ImageViewPageAdapter;
import com.cn21.ecloud.tv.hold.activity.STDStub04;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverFiles;
import com.cn21.ecloud.smartphoto.netapi.bean.MultiBigCoverList;
import com.cn21.ecloud.tv.loader.AlbumCoverCache;
import com.cn21.ecloud.tv.loader.CloudPhotoTimeManager;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.netapi.bean.Family;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The photo, album and memory screens, opened as the app opens them, over the local cloud's photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp")
public class PhotoScreensTest {
    private static CloudServer server;

    private static long emptyFamilyId;

    private static long dayFamilyId;

    /** The main page personalCloud() opened: destroyed after its test, so its delayed start tasks (the cache clean 5 s on, which drops the store session) don't run in a later test. */
    private static ActivityController<MainPageActivity> mainPage;

    /** The data gets a second family of the account's, holding no files, and a third holding nine photos of one day. */
    @BeforeClass
    public static void startCloud() throws Exception {
        File data = Files.createTempDirectory("cloud-data").toFile();
        LocalCloud.start(data).stop();
        File state = new File(data, "state.json");
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject empty = json.getAsJsonArray("families").get(0).getAsJsonObject().deepCopy();
        emptyFamilyId = json.get("nextId").getAsLong();
        dayFamilyId = emptyFamilyId + 1;
        json.addProperty("nextId", emptyFamilyId + 2);
        empty.addProperty("id", emptyFamilyId);
        empty.remove("favorites");
        empty.remove("tags");
        empty.remove("albums");
        json.getAsJsonArray("families").add(empty);
        JsonObject day = empty.deepCopy();
        day.addProperty("id", dayFamilyId);
        json.getAsJsonArray("families").add(day);
        File photos = new File(data, "families/" + dayFamilyId + "/照片");
        photos.mkdirs();
        File picture = new File(data, "families/" + json.getAsJsonArray("families").get(0).getAsJsonObject().get("id") + "/照片/夜景.png");
        for (int i = 0; i < 9; i++) {
            File copy = new File(photos, i + ".png");
            Files.copy(picture.toPath(), copy.toPath());
            copy.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        }
        Files.write(state.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        new File(data, "families/" + emptyFamilyId).mkdirs();
        server = LocalCloud.start(data);
    }

    @After
    public void closeMainPage() {
        // Back to the family cloud, so that a personal-cloud test that fails midway leaves the next tests in the family cloud.
        PlayerState.displayMode = ScaleModeHelper.displayMode = 1;
        if (mainPage != null) {
            mainPage.pause().stop().destroy();
            mainPage = null;
        }
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        LocalCloud.signIn(server.familyId());
    }

    /** The photo tab's head shows the smart and memory albums' covers, sized to the list; the people and places covers open their albums. */
    @Test
    public void photoTabHeadShowsTheSmartAlbumsAndOpensThem() throws Exception {
        final PhotoFragment photos = host(new PhotoFragment());
        // People and places from the smart album's tags, the memory album made on the phone; no things are tagged.
        LocalCloud.idleUntil(() -> loaded(photos.recyclerView, R.id.person_cover) && loaded(photos.recyclerView, R.id.location_cover)
                && loaded(photos.recyclerView, R.id.my_album_cover));
        assertFalse(loaded(photos.recyclerView, R.id.things_cover));
        // Laid out again at another width (as the main page's screen is), the four tiles share the new width.
        View root = photos.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 960, 1080);
        int tile = photos.recyclerView.findViewById(R.id.person_cover).getWidth();
        assertTrue(tile > 960 / 8 && tile < 960 / 4);
        photos.recyclerView.findViewById(R.id.person_cover).performClick();
        Intent people = shadowOf(photos.getActivity()).getNextStartedActivity();
        assertEquals(YtPersonTabActivity.class.getName(), people.getComponent().getClassName());
        photos.recyclerView.findViewById(R.id.location_cover).performClick();
        Intent places = shadowOf(photos.getActivity()).getNextStartedActivity();
        assertEquals(YtCityTabActivity.class.getName(), places.getComponent().getClassName());
        assertEquals(1, places.getIntExtra("openType", 0));
    }

    /** A smart-album reply naming only places and people (no things, none cached): the photo tab puts them in the person, place and things slots. */
    @Test
    public void coverReplyWithoutThingsFillsTheThreeSlots() throws Exception {
        final PhotoFragment photos = host(new PhotoFragment());
        MultiBigCoverList reply = new MultiBigCoverList();
        MultiBigCoverFiles places = new MultiBigCoverFiles();
        places.bigClassId = "location";
        MultiBigCoverFiles people = new MultiBigCoverFiles();
        people.bigClassId = "human";
        reply.list.add(places);
        reply.list.add(people);
        new MultiCoverCallback2(photos, new AlbumCoverCache(true)).onPostExecute(reply);
        assertEquals(3, photos.bigCoverList.size());
        assertEquals(people, photos.bigCoverList.get(0));
        assertEquals(places, photos.bigCoverList.get(1));
    }

    /** A family without photos: the photo tab shows its empty tip and how photos get there in place of the list. */
    @Test
    public void emptyFamilyShowsTheEmptyState() throws Exception {
        Family family = new Family();
        family.id = emptyFamilyId;
        FamilyManager.getInstance().setCurrentFamily(family);
        final PhotoFragment photos = host(new PhotoFragment());
        final String tip = photos.getString(R.string.empty_tips1, "图片");
        final TextView title = (TextView) photos.getView().findViewById(R.id.txt_empty_tips_title);
        LocalCloud.idleUntil(() -> tip.contentEquals(title.getText()));
        // Below it, the line that tells how photos get there.
        TextView detail = (TextView) photos.getView().findViewById(R.id.txt_empty_tips_detail);
        assertEquals(photos.getString(R.string.empty_tips2), detail.getText().toString());
        assertEquals(View.VISIBLE, photos.getView().findViewById(R.id.layout_err_or_empty).getVisibility());
        assertEquals(View.INVISIBLE, photos.recyclerView.getVisibility());
    }

    /** A family without photos: the photo tab screen's day list gets no rows and gives way to the empty tip. */
    @Test
    public void emptyFamilyShowsNoDays() throws Exception {
        Family family = new Family();
        family.id = emptyFamilyId;
        FamilyManager.getInstance().setCurrentFamily(family);
        CloudPhotoTimeManager.releaseInstance();
        final PersonalPhotoFragment photos = host(new PersonalPhotoFragment());
        LocalCloud.idleUntil(() -> photos.photoAdapter != null);
        assertEquals(0, photos.photoAdapter.getCount());
        assertEquals(View.GONE, photos.listView.getVisibility());
    }

    /** The photo tab lists the photos day by day; D-pad DOWN and UP move between the days' rows; a photo opens full screen from its tile; right and left move through the photos, the menu rotates it. */
    @Test
    public void photoOpensFullScreenMovesAndRotates() throws Exception {
        final PhotoFragment photos = host(new PhotoFragment());
        final List<View> tiles = new ArrayList<View>();
        LocalCloud.idleUntil(() -> {
            tiles.clear();
            for (int i = 0; i < photos.recyclerView.getChildCount(); i++) {
                View tile = photos.recyclerView.getChildAt(i).findViewById(R.id.layout_item1);
                if (tile != null) {
                    tiles.add(tile);
                }
            }
            return tiles.size() == 3;
        });
        assertEquals(3, photos.photoAdapter.getDataCount());
        // DOWN from the top day's photo reaches the next day's; UP from there reaches the top row again.
        // As on the TVs before Android 9 that the app runs on (minSdk 19), a view without a width takes focus too.
        boolean zeroSized = ReflectionHelpers.getStaticField(View.class, "sCanFocusZeroSized");
        ReflectionHelpers.setStaticField(View.class, "sCanFocusZeroSized", true);
        try {
            assertTrue(tiles.get(0).requestFocus());
            assertEquals(tiles.get(1), move(tiles.get(0), View.FOCUS_DOWN));
            assertEquals(tiles.get(0), move(tiles.get(1), View.FOCUS_UP));
        } finally {
            ReflectionHelpers.setStaticField(View.class, "sCanFocusZeroSized", zeroSized);
        }
        // The middle day's photo, so that there are photos on both sides of it.
        tiles.get(1).performClick();
        Intent open = shadowOf(photos.getActivity()).getNextStartedActivity();
        assertEquals(DisplayPicActivity.class.getName(), open.getComponent().getClassName());

        final DisplayPicActivity viewer = Robolectric.buildActivity(DisplayPicActivity.class, open).setup().get();
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager_display_content);
        final long clicked = shown(pager).id;
        press(viewer, KeyEvent.KEYCODE_DPAD_RIGHT);
        LocalCloud.idleUntil(() -> shown(pager).id != clicked);
        press(viewer, KeyEvent.KEYCODE_DPAD_LEFT);
        LocalCloud.idleUntil(() -> shown(pager).id == clicked);

        press(viewer, KeyEvent.KEYCODE_MENU);
        ListView menu = (ListView) viewer.getWindow().getDecorView().findViewById(R.id.more_list);
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View image = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View each = (View) pager.getChildAt(i).getTag(R.drawable.icon_photo);
            if (Integer.valueOf(pager.getCurrentItem()).equals(each.getTag(R.drawable.icon))) {
                image = each;
            }
        }
        assertEquals(90f, image.getRotation(), 0.1f);
    }

    /** On the main page, on the TV's screen, the title bar's 个人云 ends clear of the blue bar at its right edge; a day of nine photos: a focused tile keeps its place, the second row's last tile ("+N") is on the screen and OK on it opens the day, whose list fits the screen. */
    @Test
    @Config(qualifiers = LocalCloud.TV)
    public void dayRowsStayOnTheScreenAndTheirMoreTileOpensTheDay() throws Exception {
        Family family = new Family();
        family.id = dayFamilyId;
        FamilyManager.getInstance().setCurrentFamily(family);
        mainPage = Robolectric.buildActivity(MainPageActivity.class).setup();
        // The title bar's 个人云 ends clear of the blue bar at the screen's right edge.
        View cloud = mainPage.get().findViewById(R.id.switch_cloud), sign = mainPage.get().findViewById(R.id.main_page_right_sign);
        int[] cloudAt = new int[2], signAt = new int[2];
        cloud.getLocationOnScreen(cloudAt);
        sign.getLocationOnScreen(signAt);
        assertTrue("个人云 ends at " + (cloudAt[0] + cloud.getWidth()) + ", the bar starts at " + signAt[0], cloudAt[0] + cloud.getWidth() <= signAt[0]);
        final PhotoFragment photos = find(mainPage.get(), PhotoFragment.class);
        LocalCloud.idleUntil(() -> photos.recyclerView.findViewById(R.id.layout_item1) != null);
        View first = photos.recyclerView.findViewById(R.id.layout_item1);
        int left = first.getLeft();
        assertTrue(first.requestFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left, first.getLeft());
        // Row 0 is the albums' head, 1 and 2 the day's two rows.
        final RecyclerView.LayoutManager rows = photos.recyclerView.getLayoutManager();
        LocalCloud.idleUntil(() -> {
            photos.recyclerView.scrollBy(0, 100);
            return rows.findViewByPosition(2) != null;
        });
        // The tile that shows "+N".
        View more = rows.findViewByPosition(2).findViewById(R.id.more_text1);
        while (!more.isFocusable()) {
            more = (View) more.getParent();
        }
        int[] at = new int[2];
        more.getLocationOnScreen(at);
        assertTrue(at[0] + more.getWidth() <= more.getResources().getDisplayMetrics().widthPixels);
        assertTrue(more.requestFocus());
        press(mainPage.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Intent open = shadowOf(mainPage.get()).getNextStartedActivity();
        assertEquals(java.time.LocalDate.now().minusDays(3) + " 00:00:00", ((PhotoFileRequestParam2) open.getSerializableExtra("Param")).beginDate);
        tilesFit(Robolectric.buildActivity(PhotoMoreActivity.class, open).setup().get());
    }

    /** The 5-column list that "+N" opens: its tiles keep apart, and the first row's first and last tiles, focused and zoomed, are drawn whole on the screen and within the list, which clips them at its edges. */
    public static void tilesFit(Activity list) throws Exception {
        final RecyclerView grid = (RecyclerView) list.findViewById(R.id.list_recycleview);
        LocalCloud.idleUntil(() -> grid.findViewById(R.id.layout_newest_item) != null);
        View first = grid.findViewById(R.id.layout_newest_item);
        View last = first;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            for (int j = 0; j < i; j++) {
                View other = grid.getChildAt(j);
                assertFalse("tile at " + tile.getLeft() + "," + tile.getTop() + " covers the one at " + other.getLeft() + "," + other.getTop(),
                        tile.getLeft() < other.getRight() && other.getLeft() < tile.getRight()
                        && tile.getTop() < other.getBottom() && other.getTop() < tile.getBottom());
            }
            last = tile.getTop() == first.getTop() && tile.getLeft() > last.getLeft() ? tile : last;
        }
        for (View tile : new View[] {first, last}) {
            assertTrue(tile.requestFocus());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(tile.getScaleX() > 1);
            drawnOnScreen(tile, grid);
        }
    }

    /** The view as drawn, its scale included, lies within the screen and within each given view (one that clips it). */
    public static void drawnOnScreen(View view, View... within) {
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        drawnWithin(view, new Rect(0, 0, screen.widthPixels, screen.heightPixels));
        int[] at = new int[2];
        for (View box : within) {
            box.getLocationOnScreen(at);
            drawnWithin(view, new Rect(at[0], at[1], at[0] + box.getWidth(), at[1] + box.getHeight()));
        }
    }

    /** The view as drawn, its scale included, lies within the box (in screen pixels). */
    private static void drawnWithin(View view, Rect box) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        Rect drawn = new Rect(at[0], at[1], at[0] + Math.round(view.getWidth() * view.getScaleX()), at[1] + Math.round(view.getHeight() * view.getScaleY()));
        assertTrue("drawn at " + drawn + ", outside " + box, box.contains(drawn));
    }

    /** Choosing a year on the date picker opens that year's photos, day by day. */
    @Test
    public void choosingADateShowsItsPhotos() throws Exception {
        java.time.LocalDate today = java.time.LocalDate.now();
        int year = today.minusDays(2).getYear();
        int days = 0;
        for (int ago : new int[] {2, 12, 40}) {
            days += today.minusDays(ago).getYear() == year ? 1 : 0;
        }
        Intent chosen = new Intent().putExtra("timefilterfrom", 1).putExtra("SelectYear", String.valueOf(year))
                .putExtra("SelectMonth", "全部");
        STDStub04 screen = Robolectric.buildActivity(STDStub04.class, chosen).setup().get();
        final PhotoDateSelectFragment dates = find(screen, PhotoDateSelectFragment.class);
        final int expected = days;
        // Moving down the list brings in the following days.
        LocalCloud.idleUntil(() -> {
            dates.getMRecyclerView().scrollBy(0, 200);
            return dates.getAdapter() != null && dates.getAdapter().getDataCount() >= expected;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(expected, dates.getAdapter().getDataCount());
    }

    /** The range of all the family's photos up to today, a page of 30. */
    private static PhotoFileRequestParam2 allPhotos() {
        PhotoFileRequestParam2 range = new PhotoFileRequestParam2();
        range.beginDate = "1800-01-01 00:00:00";
        range.endDate = DateUtil.todayDateString() + " 23:59:59";
        range.pageNum = 1;
        range.pageSize = 30;
        range.fileType = 1L;
        range.familyId = FamilyManager.getInstance().getCurrentFamilyId();
        return range;
    }

    /** "More" opens all photos of the range: a cover cell, then the grid, with nothing more to page. */
    @Test
    public void moreListsAllPhotosOfTheRange() throws Exception {
        PhotoMoreActivity more = Robolectric.buildActivity(PhotoMoreActivity.class, new Intent().putExtra("Param", allPhotos())).setup().get();
        final PersonalPhotoMoreFragment grid = find(more, PersonalPhotoMoreFragment.class);
        // The cover cell repeats the first photo ahead of the grid.
        LocalCloud.idleUntil(() -> grid.fileList.size() == 4);
        assertEquals(grid.fileList.get(0).id, grid.fileList.get(1).id);
        assertFalse(grid.adapter.hasMore());
    }

    /** After the "More" screen is recreated (turned, or brought back after the process died), its refresh button reloads the restored grid. */
    @Test
    public void moreRefreshesAfterRecreation() throws Exception {
        ActivityController<PhotoMoreActivity> more = Robolectric.buildActivity(PhotoMoreActivity.class, new Intent().putExtra("Param", allPhotos())).setup();
        more.recreate();
        final PersonalPhotoMoreFragment grid = find(more.get(), PersonalPhotoMoreFragment.class);
        more.get().findViewById(R.id.btn_refresh).performClick();
        LocalCloud.idleUntil(() -> grid.fileList.size() == 4);
    }

    /** The places album: the city covers (one per tagged city), then a city's photos. */
    @Test
    public void cityCoverOpensItsPhotos() throws Exception {
        YtCityTabActivity places = Robolectric.buildActivity(YtCityTabActivity.class, new Intent().putExtra("openType", 1)).setup().get();
        YtCityCoverFragment covers = find(places, YtCityCoverFragment.class);
        assertEquals(2, openCover(covers.mRecyclerView, "广州", 2));
        assertEquals(2, photosOf(places));
    }

    /** After a city's "More" screen is recreated (turned, or brought back after the process died), its refresh button reloads the restored grid. */
    @Test
    public void cityMoreRefreshesAfterRecreation() throws Exception {
        FileRequestParam range = new FileRequestParam();
        range.beginDate = "1800-01-01 00:00:00";
        range.endDate = DateUtil.todayDateString() + " 23:59:59";
        range.cityName = "广州";
        range.pageNum = 1;
        range.pageSize = 30L;
        ActivityController<YtCityPhotoMoreActivity> more = Robolectric.buildActivity(YtCityPhotoMoreActivity.class,
                new Intent().putExtra("Param", range).putExtra("CityName", "广州")).setup();
        more.recreate();
        final SmartPhotoListMoreFragment grid = find(more.get(), SmartPhotoListMoreFragment.class);
        more.get().findViewById(R.id.btn_refresh).performClick();
        LocalCloud.idleUntil(() -> grid.datas.size() == 3);
    }

    /** The people album: the person covers, then a person's photos. */
    @Test
    public void personCoverOpensItsPhotos() throws Exception {
        YtPersonTabActivity people = Robolectric.buildActivity(YtPersonTabActivity.class).setup().get();
        YtPersonCoverFragment covers = find(people, YtPersonCoverFragment.class);
        assertEquals(1, openCover(covers.mRecyclerView, "小明", 1));
        assertEquals(2, photosOf(people));
    }

    /** A person's photos with every day shown: one more load message finds no next day and leaves the top bar's music tip reachable. */
    @Test
    public void noNextDayKeepsTheMusicTipFocusable() throws Exception {
        ActivityController<YtPersonTabActivity> people = Robolectric.buildActivity(YtPersonTabActivity.class).setup();
        openCover(find(people.get(), YtPersonCoverFragment.class).mRecyclerView, "小明", 1);
        ActivityController<YtPersonListActivity> list = Robolectric.buildActivity(YtPersonListActivity.class,
                shadowOf(people.get()).getNextStartedActivity()).setup();
        try {
            final SmartPhotoFragment photos = find(list.get(), SmartPhotoFragment.class);
            final View tip = list.get().findViewById(R.id.top_music_info);
            LocalCloud.idleUntil(() -> photos.photoAdapter.getDataCount() == 2 && tip.isFocusable());
            photos.refreshPhotos(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tip.isFocusable());
        } finally {
            list.pause().stop().destroy();
            people.pause().stop().destroy();
        }
    }

    /** The memory albums: the album covers, then an album's photos. */
    @Test
    public void memoryAlbumOpensItsPhotos() throws Exception {
        MemoryTabActivity memories = Robolectric.buildActivity(MemoryTabActivity.class).setup().get();
        MemoryCoverFragment covers = find(memories, MemoryCoverFragment.class);
        assertEquals(1, openCover(covers.mRecyclerView, "海边假期", 1));
        Intent open = shadowOf(memories).getNextStartedActivity();
        MemoryListActivity album = Robolectric.buildActivity(MemoryListActivity.class, open).setup().get();
        final MemoryPhotoFragment photos = find(album, MemoryPhotoFragment.class);
        LocalCloud.idleUntil(() -> photos.photoAdapter != null && photos.photoAdapter.getDataCount() >= 1);
        // The album's days: its two photos, not the family's third.
        int count = 0;
        for (com.cn21.ecloud.analysis.bean.YtCoverAbstract day : com.cn21.ecloud.tv.loader.YtPhotoTimeManager.getInstance().getStructure().photoTimeStructure) {
            count += day.count;
        }
        assertEquals(2, count);
    }

    /** 个人云 on the title bar switches the main page to the personal cloud: the account's nickname, its photos by day, one opens with its real bytes; 切换家庭 goes back. */
    @Test
    public void titleBarSwitchesToThePersonalCloudAndBack() throws Exception {
        MainPageActivity page = personalCloud();
        final PhotoFragment photos = find(page, PhotoFragment.class);
        // The personal tree's two pictures (我的图片, the NAS folder), on their two days.
        LocalCloud.idleUntil(() -> photos.photoAdapter.getDataCount() >= 2 && photos.recyclerView.findViewById(R.id.layout_item1) != null);
        assertEquals(2, photos.photoAdapter.getDataCount());
        // The title bar names the account by its nickname, not its session key.
        LocalCloud.idleUntil(() -> "家庭用户".contentEquals(((TextView) page.findViewById(R.id.current_name)).getText()));
        photos.recyclerView.findViewById(R.id.layout_item1).performClick();
        DisplayPicActivity viewer = Robolectric.buildActivity(DisplayPicActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        final ImageView image = (ImageView) viewer.findViewById(R.id.image_view);
        LocalCloud.idleUntil(() -> image.getDrawable() instanceof GlideBitmapDrawable);
        page.findViewById(R.id.switch_family_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlayerState.displayMode);
    }

    /** In the personal cloud the photo tab's albums tile lists the albums (folders holding pictures); an album opens its photos. */
    @Test
    public void personalAlbumsTileListsAlbumsAndOpensOne() throws Exception {
        MainPageActivity page = personalCloud();
        try {
            final PhotoFragment photos = find(page, PhotoFragment.class);
            LocalCloud.idleUntil(() -> photos.recyclerView.findViewById(R.id.my_album_cover) != null);
            photos.recyclerView.findViewById(R.id.my_album_cover).performClick();
            Intent open = shadowOf(photos.getActivity()).getNextStartedActivity();
            assertEquals(3, open.getIntExtra("openType", 0));
            YtCityTabActivity albums = Robolectric.buildActivity(YtCityTabActivity.class, open).setup().get();
            // The personal tree's picture folders: 我的图片 and the NAS folder; the list stays shown after its last page.
            YtCityCoverFragment covers = find(albums, YtCityCoverFragment.class);
            assertEquals(2, openCover(covers.mRecyclerView, "我的图片", 2));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, covers.mRecyclerView.getVisibility());
            Intent album = shadowOf(albums).getNextStartedActivity();
            assertEquals(com.cn21.ecloud.tv.activity.YtCityListActivity.class.getName(), album.getComponent().getClassName());
            com.cn21.ecloud.tv.activity.YtCityListActivity list =
                    Robolectric.buildActivity(com.cn21.ecloud.tv.activity.YtCityListActivity.class, album).setup().get();
            final YtCityPhotoFragment days = find(list, YtCityPhotoFragment.class);
            LocalCloud.idleUntil(() -> days.adapter.getDataCount() >= 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The album's one photo, on its one day (not the other album's), its thumbnail the picture itself.
            assertEquals(1, days.adapter.getDataCount());
            final ImageView thumbnail = (ImageView) list.findViewById(R.id.item1_img);
            LocalCloud.idleUntil(() -> thumbnail.getDrawable() instanceof GlideBitmapDrawable);
        } finally {
            page.findViewById(R.id.switch_family_rl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The main page, switched to the personal cloud by its title bar's 个人云, on its photo tab. */
    static MainPageActivity personalCloud() {
        mainPage = Robolectric.buildActivity(MainPageActivity.class).setup();
        MainPageActivity page = mainPage.get();
        page.findViewById(R.id.switch_cloud_rl).performClick();
        page.findViewById(R.id.album_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PlayerState.displayMode);
        return page;
    }

    /** Waits for the given number of covers, clicks the one named, and returns how many there were. */
    static int openCover(final RecyclerView list, String name, final int count) throws Exception {
        final List<View> covers = new ArrayList<View>();
        LocalCloud.idleUntil(() -> {
            covers.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.yt_album_text) != null) {
                    covers.add(list.getChildAt(i));
                }
            }
            return covers.size() >= count;
        });
        for (View cover : covers) {
            if (name.contentEquals(((TextView) cover.findViewById(R.id.yt_album_text)).getText())) {
                cover.findViewById(R.id.yt_album_layout).performClick();
            }
        }
        return covers.size();
    }

    /** The photos of the smart album list that the cover opened (YtPersonListActivity, SmartPhotoFragment). */
    static int photosOf(android.app.Activity covers) throws Exception {
        Intent open = shadowOf(covers).getNextStartedActivity();
        assertEquals(YtPersonListActivity.class.getName(), open.getComponent().getClassName());
        YtPersonListActivity list = Robolectric.buildActivity(YtPersonListActivity.class, open).setup().get();
        final SmartPhotoFragment photos = find(list, SmartPhotoFragment.class);
        // A day at a time: moving down the list brings in the next day.
        LocalCloud.idleUntil(() -> {
            photos.mRecyclerView.scrollBy(0, 200);
            return photos.photoAdapter.getDataCount() >= 2;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return photos.photoAdapter.getDataCount();
    }

    /** Whether the cover tile shows a loaded photo (not its empty image or placeholder). */
    static boolean loaded(View list, int tile) {
        View cover = list.findViewById(tile);
        return cover != null && ((ImageView) cover.findViewById(R.id.dynamic_cover_img1)).getDrawable() instanceof GlideBitmapDrawable;
    }

    static com.cn21.ecloud.analysis.bean.File shown(ViewPager pager) {
        return ((ImageViewPageAdapter) pager.getAdapter()).getCurrentFile();
    }

    static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the focus from the focused view as the window does for a D-pad key no view takes; returns the view then focused. */
    public static View move(View focused, int direction) {
        View next = focused.focusSearch(direction);
        assertNotNull(next);
        next.requestFocus(direction);
        shadowOf(Looper.getMainLooper()).idle();
        return focused.getRootView().findFocus();
    }

    static <T extends Fragment> T host(T fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static <T extends Fragment> T find(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
