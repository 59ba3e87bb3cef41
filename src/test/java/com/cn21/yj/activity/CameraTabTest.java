package com.cn21.yj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.LocalCloud;
import com.android.smart.tv.cloud189.server.CloudServer;
import com.cn21.ecloud.service.AccessTokenManager;
import com.cn21.ecloud.tv.activity.fragment.PhotoScreensTest;
import com.cn21.ecloud.tv.activity.fragment.SmartLifeFragment;
import com.cn21.yj.R;
import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.videoplayer.VideoPlayerActivity;
import com.cn21.yj.widget.XListView;
import com.cn21.yj.widget.calendar.CalendarDelegate;
import com.cn21.yj.widget.calendar.YjCalendarView;
import com.cn21.yj.widget.calendar.model.CalendarDay;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page's camera tab (SmartLifeFragment, as the main page adds it) against the stand-in
 * camera platform of the local cloud server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LocalCloud.TV)
public class CameraTabTest {
    private CloudServer server;
    private FragmentActivity page;
    private SmartLifeFragment tab;
    /** The screens that next() opened. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LocalCloud.start();
        // The channel takes the URL-based live path.
        AppConfig.autoReport = true;
        AccessTokenManager.getInstance().setAccessToken("camera-token");
        page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new SmartLifeFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        LocalCloud.idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() >= 2);
        LocalCloud.layout(list());
    }

    @After
    public void tearDown() throws Exception {
        // The screens opened close as leaving them would: a live screen's reconnect countdown runs on
        // a thread of its own and would otherwise reconnect within a later test.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
        // The camera module's requests still open end within this test, and their answers run here: a
        // stream they start after it would find this test's media gone.
        Field field = HttpUtil.class.getDeclaredField("noProxyClient");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        LocalCloud.idleUntil(() -> calls.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    private RecyclerView list() {
        return (RecyclerView) tab.getView().findViewById(R.id.device_list_rv);
    }

    private View row(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.device_name)).getText().toString())) return row;
        }
        throw new AssertionError("no camera " + name);
    }

    /** Follows the activity that the given one started. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        try {
            opened.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup());
            return opened.get(opened.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Restarts the server on data of its own, camera.json as the edit leaves it. */
    private void restart(Consumer<JsonObject> edit) throws Exception {
        server.stop();
        File data = Files.createTempDirectory("cloud-data").toFile();
        LocalCloud.start(data).stop();
        File file = new File(data, "camera.json");
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonObject();
        edit.accept(json);
        Files.write(file.toPath(), json.toString().getBytes("UTF-8"));
        server = LocalCloud.start(data);
    }

    private Activity openCamera(String name) {
        row(name).findViewById(R.id.device_item_layout).performClick();
        return next(page);
    }

    @Test
    public void offlineCameraShowsOffline() {
        TextView status = (TextView) row("门口").findViewById(R.id.device_status_text);
        assertEquals("设备离线", status.getText().toString());
    }

    @Test
    public void removedCameraLeavesTheFocusedTab() throws Exception {
        // The focus on the last row (门口), 门口 is removed from the account and the tab reloads.
        LocalCloud.idleUntil(() -> list().getAdapter().getItemCount() == 3);
        assertTrue(list().getChildAt(2).findViewById(R.id.device_item_layout).requestFocus());
        restart(json -> json.getAsJsonArray("cameras").remove(1));
        tab.refresh();
        LocalCloud.idleUntil(() -> list().getAdapter().getItemCount() == 1);
        LocalCloud.layout(list());
        assertEquals(1, list().getChildCount());
    }

    private YJStubActivity02 openLive() throws Exception {
        for (String type : new String[]{"0", "1"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/camera/live/3TP12006122530-live-" + type),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        Activity options = openCamera("客厅");
        options.findViewById(R.id.option_live).performClick();
        final YJStubActivity02 live = (YJStubActivity02) next(options);
        LocalCloud.idleUntil(() -> live.state == 1);
        return live;
    }

    @Test
    public void cameraOpensLiveAndSwitchesToHigh() throws Exception {
        final YJStubActivity02 live = openLive();
        // The loading dialog showed while the stream was fetched, and is gone once it plays.
        android.app.Dialog loading = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof com.cn21.yj.widget.LoadingDialog) loading = d;
        }
        assertNotNull(loading);
        assertTrue(!loading.isShowing());
        assertEquals("1", live.definition);
        live.menuDialog.tvNormalSpeed.performClick();
        LocalCloud.idleUntil(() -> live.state == 1 && live.deviceInfo.mediaUrl != null
                && Integer.valueOf(0).equals(live.deviceInfo.mediaUrl.type));
        assertEquals("0", live.definition);
    }

    @Test
    public void cloudRecordingPlaysOnceTurnedOn() throws Exception {
        // A camera starts without cloud recording (paid): its recordings screen shows none.
        Activity options = openCamera("客厅");
        options.findViewById(R.id.option_cloud).performClick();
        assertEquals(View.VISIBLE, next(options).findViewById(R.id.no_device_layout).getVisibility());
        server.setCloudRecording("3TP12006122530");
        tab = new SmartLifeFragment();
        page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        LocalCloud.idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() >= 2);
        LocalCloud.layout(list());
        options = openCamera("客厅");
        // RIGHT from 实时 reaches 云录像; OK opens the recordings.
        View live = options.findViewById(R.id.option_live);
        assertTrue(live.requestFocus());
        LocalCloud.layout(options.getWindow().getDecorView());
        assertEquals(R.id.option_cloud, PhotoScreensTest.move(live, View.FOCUS_RIGHT).getId());
        dpad(options, KeyEvent.KEYCODE_DPAD_CENTER);
        final CloudVideoActivity cloud = (CloudVideoActivity) next(options);
        final ListView videos = (ListView) cloud.findViewById(R.id.video_listview);
        LocalCloud.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0 && !cloud.dates.isEmpty());
        // Focused, the stretched search button is drawn whole within its row.
        View search = cloud.findViewById(R.id.yj_cloud_time_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(search.requestFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(search.isFocused() && search.getScaleY() > 1);
        PhotoScreensTest.drawnOnScreen(search, (View) search.getParent());
        // The first search press opens the calendar with the focus on a day.
        search.performClick();
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.calendar).getVisibility());
        LocalCloud.layout(cloud.getWindow().getDecorView());
        View day = cloud.getWindow().getDecorView().findFocus();
        assertTrue("focus on " + day, day != null && day.getId() == R.id.calendar_day && ((TextView) day.findViewById(R.id.day_tv)).length() > 0);
        // The D-pad reaches the month's first day with clips, and OK opens that day's clips.
        String month = new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date());
        String first = cloud.dates.stream().filter(d -> d.startsWith(month)).min(String::compareTo).get();
        View page = day;
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        View target = cell(page, String.valueOf(Integer.parseInt(first.substring(6))), true);
        for (int i = 0; i < 12 && day != target; i++) {
            int[] a = new int[2], b = new int[2];
            day.getLocationInWindow(a);
            target.getLocationInWindow(b);
            day = PhotoScreensTest.move(day, b[1] != a[1] ? (b[1] < a[1] ? View.FOCUS_UP : View.FOCUS_DOWN) : (b[0] < a[0] ? View.FOCUS_LEFT : View.FOCUS_RIGHT));
        }
        dpad(cloud, KeyEvent.KEYCODE_DPAD_CENTER);
        LocalCloud.idleUntil(() -> shadowOf(cloud).peekNextStartedActivity() != null);
        Intent more = shadowOf(cloud).getNextStartedActivity();
        assertEquals(MoreVideoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(first, more.getStringExtra("dateStr"));
        LocalCloud.layout(cloud.getWindow().getDecorView());
        View item = videos.getChildAt(0).findViewById(R.id.video_item1);
        item.performClick();
        LocalCloud.idleUntil(() -> shadowOf(cloud).peekNextStartedActivity() != null);
        Intent play = shadowOf(cloud).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("yj_url");
        assertTrue(url, url.startsWith(server.getUrl() + "/camera/file/"));
        // The player buffers the recording, then plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        final android.app.Dialog buffering = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(buffering instanceof com.cn21.yj.widget.LoadingDialog);
        LocalCloud.idleUntil(() -> !buffering.isShowing());
        assertTrue(!player.isFinishing());
    }

    @Test
    public void recordingWithoutAddressClosesThePlayer() {
        // The recording's address could not be resolved: the player says so and closes.
        VideoPlayerActivity.launch(page, "3TP12006122530", null, "080000", null, null, null, null);
        assertTrue(next(page).isFinishing());
        assertEquals("参数有误，无法播放", ShadowToast.getTextOfLatestToast());
    }

    /** The calendar page's cell of the given day of its month (inMonth), or of a month beside it. */
    private static View cell(View v, String day, boolean inMonth) {
        if (v.getId() == R.id.calendar_day && v.isFocusable() == inMonth
                && day.equals(((TextView) v.findViewById(R.id.day_tv)).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cell(((ViewGroup) v).getChildAt(i), day, inMonth);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void calendarAtItsFirstMonthGoesOnToTheNext() {
        // Recordings since February 2024, today in March: the calendar pages February and March and opens on March.
        CalendarDelegate delegate = new CalendarDelegate(page);
        CalendarDay recorded = new CalendarDay();
        recorded.setYear(2024);
        recorded.setMonth(2);
        recorded.setDay(10);
        recorded.setMarked(true);
        delegate.setTodayYear(2024);
        delegate.setTodayMonth(3);
        delegate.setTodayDay(15);
        delegate.setMarkedDays(Collections.singletonList(recorded));
        YjCalendarView calendar = new YjCalendarView(page);
        calendar.setDelegate(delegate);
        calendar.setUp();
        page.addContentView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LocalCloud.layout(calendar);
        // February 25th, shown before March 1st, goes back to February: previous is off there, next is not.
        cell(calendar, "25", false).performClick();
        assertTrue(!calendar.findViewById(R.id.iv_left).isEnabled());
        assertTrue(calendar.findViewById(R.id.iv_right).isEnabled());
    }

    @Test
    public void calendarPaddingDayHoldsOneDay() {
        CalendarDelegate delegate = new CalendarDelegate(page);
        delegate.setTodayYear(2024);
        delegate.setTodayMonth(3);
        delegate.setTodayDay(15);
        YjCalendarView calendar = new YjCalendarView(page);
        calendar.setDelegate(delegate);
        calendar.setUp();
        page.addContentView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LocalCloud.layout(calendar);
        // March 2024's first row opens with February 25th to 29th, each cell showing its day once.
        assertEquals(1, ((ViewGroup) cell(calendar, "25", false).getParent()).getChildCount());
    }

    /** The day's recordings screen, opened as the recordings list opens it, on 客厅's one clip of 5 March 2024. */
    private MoreVideoActivity moreVideos() {
        CloudVideo clip = new CloudVideo();
        clip.filename = "20240305080000_3TP12006080500.avi";
        clip.fileId = "3TP12006122530-20240305080000";
        clip.date = "20240305";
        clip.startTime = "080000";
        clip.endTime = "080500";
        MoreVideoActivity.launch(page, "3TP12006122530", "客厅", "20240305", new ArrayList<>(Collections.singletonList(clip)),
                null, null, 1, "0", null);
        return (MoreVideoActivity) next(page);
    }

    @Test
    public void moreRecordingsRecreatedBySystemClose() {
        moreVideos();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(opened.get(opened.size() - 1).recreate().get().isFinishing());
    }

    @Test
    public void moreRecordingsWithNoRecordedDaysShowAnEmptyDayBefore() throws Exception {
        MoreVideoActivity more = moreVideos();
        // The calendar answers with no recorded day; 查看上一天云存 then shows 4 March, which has no recordings.
        more.onCalendarDaysLoaded(new ArrayList<>());
        more.findViewById(R.id.more_search_cloud_down).performClick();
        View empty = more.findViewById(R.id.more_empty_layout);
        LocalCloud.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("查看上一天云存", ((TextView) more.findViewById(R.id.empty_show_cloud_date_down)).getText().toString());
    }

    @Test
    public void formPostThroughTheProxyStaysHttps() throws Exception {
        // The channel's proxy: a form POST to a secure address asks it for a tunnel there.
        try (ServerSocket proxy = new ServerSocket(0)) {
            proxy.setSoTimeout(10000);
            HttpUtil.setProxy("127.0.0.1", proxy.getLocalPort());
            HttpUtil.postAsync("https://cloud.example/app/device/getFileList", null, String.class, null);
            try (Socket request = proxy.accept()) {
                assertEquals("CONNECT cloud.example:443 HTTP/1.1",
                        new BufferedReader(new InputStreamReader(request.getInputStream(), "UTF-8")).readLine());
            }
        }
    }

    @Test
    public void pulledListRefreshesAgainOnceStopped() {
        XListView list = new XListView(page);
        int[] refreshes = {0};
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(page, android.R.layout.simple_list_item_1, new String[]{"客厅", "门口"}));
        LocalCloud.layout(list);
        for (int pull = 1; pull <= 2; pull++) {
            // Pulled down far and let go: the list refreshes; the refresh ends, and the next pull refreshes again.
            for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
                list.onTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
            }
            assertEquals(pull, refreshes[0]);
            list.stopRefresh();
        }
    }

    @Test
    public void floatingWindowPlaysTheCamera() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/camera/live/3TP12006122530-live-1"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity options = openCamera("客厅");
        // The options screen hides its float entry (no listener); its target is opened as it would.
        YJStubActivity04.start(options, (com.cn21.yj.model.DeviceInfo) options.getIntent().getSerializableExtra("deviceInfo"));
        Activity floatSetting = next(options);
        ShadowSettings.setCanDrawOverlays(true);
        floatSetting.findViewById(R.id.item_switch).performClick();
        // The switch sends the camera (action 0), then the kept corner (action 3).
        List<Intent> started = shadowOf(floatSetting).getAllStartedServices();
        Intent show = started.get(started.size() - 2);
        assertEquals(0, show.getIntExtra("action", -1));
        assertEquals(3, started.get(started.size() - 1).getIntExtra("action", -1));
        ServiceController<YJStubService> controller = Robolectric.buildService(YJStubService.class, show).create().startCommand(0, 1);
        YJStubService service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View floating = null;
        for (View w : windows.getViews()) {
            if (w.findViewById(R.id.floating_video_display_container) != null) floating = w;
        }
        assertNotNull(floating);
        final View window = floating;
        assertEquals("客厅", ((TextView) window.findViewById(R.id.device_name)).getText().toString());
        // The cell fetches the camera's stream and plays it: its loading view goes away.
        LocalCloud.idleUntil(() -> window.findViewById(R.id.liveview_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, window.findViewById(R.id.display_view_container).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.monitor_disconnected).getVisibility());
        // Asking again for the same camera closes the window.
        service.onStartCommand(show, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertTrue(!windows.getViews().contains(window));
    }

    @Test
    public void decoderSettingIsKept() throws Exception {
        tab.getView().findViewById(com.android.smart.tv.cloud189.R.id.yj_main_setting).performClick();
        Activity settings = next(page);
        settings.findViewById(R.id.decoding_layout).performClick();
        Activity decoder = next(settings);
        decoder.findViewById(R.id.decode_monitor_hard_layout).performClick();
        decoder.findViewById(R.id.decode_save).performClick();
        // A later start of the tab reads the kept choice back.
        AppConfig.monitorDecodeMode = 0;
        SmartLifeFragment again = new SmartLifeFragment();
        page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        assertEquals(1, AppConfig.monitorDecodeMode);
        ImageView mark = (ImageView) Robolectric.buildActivity(YJStubActivity10.class).setup().get()
                .findViewById(R.id.decode_monitor_hard_img);
        assertEquals(R.drawable.yj_decode_choosed, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreRecordingsPlayAClip() throws Exception {
        // Today 客厅 recorded six clips, from 08:00 on: its day row shows four of them and 更多.
        JsonArray clips = new JsonArray();
        for (int h = 8; h < 14; h++) clips.add(String.format(Locale.US, "%02d0000-%02d0500", h, h));
        restart(json -> json.getAsJsonArray("cameras").get(0).getAsJsonObject().getAsJsonObject("recordings")
                .add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), clips));
        server.setCloudRecording("3TP12006122530");
        tab = new SmartLifeFragment();
        page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        LocalCloud.idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() >= 2);
        LocalCloud.layout(list());
        Activity options = openCamera("客厅");
        options.findViewById(R.id.option_cloud).performClick();
        final Activity cloud = next(options);
        final ListView videos = (ListView) cloud.findViewById(R.id.video_listview);
        LocalCloud.idleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        // The loaded list focuses today's first clip: four RIGHTs reach 更多, and OK opens the day's recordings.
        View focus = null;
        for (int i = 0; i < 4; i++) focus = dpad(cloud, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.video_more, focus.getId());
        dpad(cloud, KeyEvent.KEYCODE_DPAD_CENTER);
        final Activity more = next(cloud);
        // From the hour box RIGHT into the list, DOWN to a clip, and OK plays it.
        dpad(more, KeyEvent.KEYCODE_DPAD_RIGHT);
        View clip = dpad(more, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.video_item, clip.getId());
        dpad(more, KeyEvent.KEYCODE_DPAD_CENTER);
        LocalCloud.idleUntil(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent play = shadowOf(more).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.getUrl() + "/camera/file/" + clip.getTag(R.id.yj_cloud_video_file_id), play.getStringExtra("yj_url"));
        // DOWN past the sixth clip reaches the older-day row, and OK there shows the day before's two clips.
        for (int i = 0; i < 5; i++) assertEquals(R.id.video_item, dpad(more, KeyEvent.KEYCODE_DPAD_DOWN).getId());
        View older = dpad(more, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.search_more_cloud, older.getId());
        assertEquals("查看上一天云存", ((TextView) older.findViewById(R.id.show_cloud_date)).getText().toString());
        dpad(more, KeyEvent.KEYCODE_DPAD_CENTER);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
        TextView date = (TextView) more.findViewById(R.id.video_date);
        LocalCloud.idleUntil(() -> day.equals(date.getText().toString()));
        assertEquals(6, ((RecyclerView) more.findViewById(R.id.video_recyclerview)).getAdapter().getItemCount());
    }

    /** A remote key as the window takes it, a moment after the last (the screen first; an arrow it leaves moves the focus); returns the view then focused. */
    private static View dpad(Activity screen, int keyCode) {
        View root = screen.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        if (!screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
            View next = root.findFocus().focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
        return root.findFocus();
    }

    @Test
    public void multiViewOpensTheMonitorPages() throws Exception {
        // Both cameras are on platform 1 and the platform offers the grid view (1002): 多画面视频 comes first.
        LocalCloud.idleUntil(() -> list().getAdapter().getItemCount() == 3);
        Activity chooser = turningChooser();
        assertEquals("多画面视频", ((TextView) list().getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertTrue(chooser instanceof YJStubActivity09);
        // RIGHT from 自动轮巡 reaches 手动; OK opens the monitor pages.
        LocalCloud.layout(chooser.getWindow().getDecorView());
        assertEquals(R.id.option_manual_turning, PhotoScreensTest.move(chooser.findViewById(R.id.option_automatic_turning), View.FOCUS_RIGHT).getId());
        dpad(chooser, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity monitor = next(chooser);
        assertTrue(monitor instanceof YJStubActivity05);
        // OK on slot 1 opens the device menu and OK on its first camera puts 客厅 there; RIGHT to slot 2, OK,
        // RIGHT to 门口 (a second RIGHT, on the menu's last camera, leaves the focus in the menu) and OK put it
        // there. Each time the focus stays on the slot just filled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/camera/live/3TP12006122530-live-1"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        View item = dpad(monitor, KeyEvent.KEYCODE_DPAD_CENTER);
        // The menu's camera shows select_icon at its picture's top-right corner.
        assertEquals(item.findViewById(R.id.device_image).getRight(), item.findViewById(R.id.select_icon).getRight());
        dpad(monitor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(slot(monitor, R.id.grid_fragment1), menuGone(monitor));
        assertEquals(slot(monitor, R.id.grid_fragment2), dpad(monitor, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The menu opens again only 1.1 s (wall clock) after it last opened.
        Thread.sleep(1100);
        dpad(monitor, KeyEvent.KEYCODE_DPAD_CENTER);
        dpad(monitor, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(String.valueOf(dpad(monitor, KeyEvent.KEYCODE_DPAD_RIGHT)), ((YJStubActivity05) monitor).menuView.hasFocus());
        dpad(monitor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(slot(monitor, R.id.grid_fragment2), menuGone(monitor));
        assertEquals("客厅", ((TextView) slot(monitor, R.id.grid_fragment1).findViewById(R.id.device_name)).getText().toString());
        assertEquals("门口", ((TextView) slot(monitor, R.id.grid_fragment2).findViewById(R.id.device_name)).getText().toString());
    }

    /** The monitor's shown page's slot of the given id. */
    private static View slot(Activity monitor, int id) {
        YJStubActivity05 m = (YJStubActivity05) monitor;
        return m.fragments.get(m.viewPager.getCurrentItem()).getView().findViewById(id);
    }

    /** The focused view once the menu has slid out (1 s) and handed the focus back. */
    private static View menuGone(Activity monitor) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return monitor.getWindow().getDecorView().findFocus();
    }

    /** The chooser that OK on 多画面视频 opens, with the focus on 自动轮巡. */
    private Activity turningChooser() {
        LocalCloud.layout(list());
        assertTrue(list().getChildAt(0).findViewById(R.id.device_item_layout).requestFocus());
        dpad(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity chooser = next(page);
        assertTrue(chooser.findViewById(R.id.option_automatic_turning).requestFocus());
        return chooser;
    }

    /**
     * The turning setting that OK on the chooser's 自动轮巡 opens: OK on its guide's 确定 leaves the focus on 添加,
     * whose OK opens the menu on its first camera; OK and RIGHT pick the first cameras in turn, the menu left open.
     */
    private static YJStubActivity07 pickForTurning(Activity chooser, int cameras) {
        dpad(chooser, KeyEvent.KEYCODE_DPAD_CENTER);
        YJStubActivity07 turning = (YJStubActivity07) next(chooser);
        View root = turning.getWindow().getDecorView();
        LocalCloud.layout(root);
        assertEquals(R.id.turning_add_device, dpad(turning, KeyEvent.KEYCODE_DPAD_CENTER).getId());
        dpad(turning, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < cameras; i++) {
            LocalCloud.layout(root);
            if (i > 0) dpad(turning, KeyEvent.KEYCODE_DPAD_RIGHT);
            dpad(turning, KeyEvent.KEYCODE_DPAD_CENTER);
        }
        LocalCloud.layout(root);
        return turning;
    }

    @Test
    public void turningListShowsThePickedCameras() throws Exception {
        LocalCloud.idleUntil(() -> list().getAdapter().getItemCount() == 3);
        // OK picks 客厅, RIGHT reaches 门口 and OK picks it too.
        YJStubActivity07 turning = pickForTurning(turningChooser(), 2);
        RecyclerView picked = (RecyclerView) turning.findViewById(R.id.turning_device_list);
        for (String name : new String[]{"客厅", "门口"}) {
            TextView shown = null;
            for (int i = 0; i < picked.getChildCount(); i++) {
                TextView t = (TextView) picked.getChildAt(i).findViewById(R.id.yj_turning_item_device_name);
                if (t.isShown() && name.contentEquals(t.getText())) shown = t;
            }
            assertNotNull(name, shown);
            PhotoScreensTest.drawnOnScreen(shown, picked);
        }
        // The focus stays on 门口 in the menu, so UP closes it (1.2 s, wall clock, after it opened).
        assertEquals("门口", turning.menuView.getFocusInfo().deviceInfo.cameraNickName);
        Thread.sleep(1200);
        dpad(turning, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(!turning.menuView.isShowing());
    }

    @Test
    public void turningPagesThroughFiveCameras() throws Exception {
        // Three more online cameras (five on platform 1), for this test's own data.
        restart(json -> {
            JsonArray cameras = json.getAsJsonArray("cameras");
            for (String name : new String[]{"书房", "阳台", "车库"}) {
                JsonObject camera = cameras.get(0).getAsJsonObject().deepCopy();
                camera.addProperty("deviceCode", "3TP1200612253" + cameras.size());
                camera.addProperty("cameraNickName", name);
                cameras.add(camera);
            }
        });
        tab = new SmartLifeFragment();
        page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        // The online cameras' live streams (3TP12006122530 and those added).
        for (int i = 0; i < 5; i++) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/camera/live/3TP1200612253" + i + "-live-1"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        LocalCloud.idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 6);
        Activity chooser = turningChooser();
        YJStubActivity07 turning = pickForTurning(chooser, 5);
        // The menu open, the row just added (车库, scrolled to) is drawn within the list, which ends above the menu.
        PhotoScreensTest.drawnOnScreen(turning.layoutManager.findViewByPosition(4), turning.deviceRecyclerView);
        assertTrue("list to " + turning.deviceRecyclerView.getBottom() + ", menu from " + turning.menuView.getTop(),
                turning.deviceRecyclerView.getBottom() <= turning.menuView.getTop());
        // UP closes the menu (1.2 s, wall clock, after it opened); RIGHT reaches 开始轮巡 and OK opens the rotation.
        Thread.sleep(1200);
        dpad(turning, KeyEvent.KEYCODE_DPAD_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.start_turning_btn, dpad(turning, KeyEvent.KEYCODE_DPAD_RIGHT).getId());
        dpad(turning, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity rotation = next(turning);
        assertTrue(rotation instanceof YJStubActivity08);
        // Opening, one BACK exits; after the time set the second page shows 车库.
        assertEquals("按返回键退出轮巡", ((TextView) rotation.findViewById(R.id.turning_back_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(turning.time));
        assertEquals("车库", ((TextView) rotation.findViewById(R.id.turning_fragment1).findViewById(R.id.device_name)).getText().toString());
        // Its empty slots show the turning placeholder, not 添加 or its picture.
        View empty = rotation.findViewById(R.id.turning_fragment2);
        ImageView none = empty.findViewById(R.id.turning_no_device);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.add_container).getVisibility());
        assertNotEquals(R.drawable.yj_option_live_add_normal, shadowOf(none.getDrawable()).getCreatedFromResId());
        // Reopened with the saved list, the focus starts in the list, not on 清空.
        dpad(chooser, KeyEvent.KEYCODE_DPAD_CENTER);
        View first = next(chooser).getWindow().getDecorView().findFocus();
        assertEquals("focus on " + first, R.id.yj_turning_list_item_layout, first.getId());
    }

    @Test
    public void aNetworkCheckThatCannotReachItsHostReportsASpecialNetwork() throws Exception {
        // On the channel that checks the network, the tab asks for a public host, which no name
        // lookup here resolves.
        int level = AppConfig.lastSignalLevel;
        AppConfig.lastSignalLevel = 2;
        AppConfig.lastNetworkType = 0;
        try {
            tab = new SmartLifeFragment();
            page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
            LocalCloud.idleUntil(() -> AppConfig.lastNetworkType != 0);
            assertEquals(2, AppConfig.lastNetworkType);
        } finally {
            AppConfig.lastSignalLevel = level;
            AppConfig.lastNetworkType = 0;
        }
    }
}
