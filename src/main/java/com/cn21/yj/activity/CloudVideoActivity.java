/*
 * Shows a camera's cloud-stored videos as a three-day window of day groups, with buttons to step
 * the window, a calendar overlay that marks days that have recordings, and playback through
 * VideoPlayerActivity. onCreate reads the launch extras, builds the views, fills dateList through
 * setDate(0) and, when the cloud status is 1 or 5, asks VideoListLoader for both the video groups
 * and the calendar days. Results come back asynchronously through the listener callbacks, which
 * share the view state and the pendingToast flag. While pendingToast is false, results fill the
 * on-screen list; while it is true, they open MoreVideoActivity or show a toast.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.R;
import com.cn21.yj.adapter.CloudVideoAdapter;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.app.util.AppUtils;
import com.cn21.yj.app.util.BehaviorReporter;
import com.cn21.yj.app.util.crypto.AesCipher;
import com.cn21.yj.app.util.crypto.KeyCodec;
import com.cn21.yj.camera.VideoListLoader;
import com.cn21.yj.model.CloudVideo;
import com.cn21.yj.model.EmptyCloudVideo;
import com.cn21.yj.model.behavior.UXVideoAction;
import com.cn21.yj.videoplayer.VideoPlayerActivity;
import com.cn21.yj.widget.calendar.CalendarDelegate;
import com.cn21.yj.widget.calendar.YjCalendarView;
import com.cn21.yj.widget.calendar.model.CalendarDay;
import com.cn21.yj.widget.calendar.util.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CloudVideoActivity extends BaseActivity implements View.OnClickListener, VideoListLoader.CalendarListener, VideoListLoader.VideoResultListener {

    /**
     * Filled from the launch extras in onCreate and passed on unchanged to the loader, the player
     * and MoreVideoActivity.
     */
    String deviceCode;
    String deviceName;
    String fwverType;
    String key;
    String iv;
    int platform;
    Context mContext;
    private List<CalendarDay> cloudFolders;
    /**
     * Switches onVideoGroups, onSmartHomeError and onNetworkError from updating this screen to a
     * one-shot result, either a toast or a MoreVideoActivity launch; each of those paths resets it
     * to false.
     */
    boolean pendingToast = false;
    String currentDate = "";
    VideoListLoader videoPresenter;
    private CloudVideoAdapter listAdapter;
    /**
     * Every date string in dateList and in dates uses this compact year-month-day form, so setDate
     * and onClick can parse back what they formatted.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Holds exactly three date strings once setDate(0) has run; setDate(1) and setDate(2)
     * overwrite the entries in place and rely on that size.
     */
    private List<String> dateList = new ArrayList<>();
    private String dateRange = "";
    /**
     * Marked calendar days converted by toDateStrings, handed to MoreVideoActivity.
     */
    List<String> dates = new ArrayList<>();
    private TextView toastText;
    private View toastView;
    private Toast toast;

    /**
     * Packs every argument into extras under the same keys that onCreate reads back, so a renamed
     * key must change in both places.
     */
    public static void start(Context context, String camera, String name, int status, String key, String iv, int platform, String fwverType) {
        Intent launch = new Intent(context, CloudVideoActivity.class);
        launch.putExtra("deviceCode", camera);
        launch.putExtra("deviceName", name);
        launch.putExtra("cloudActiveStatus", status);
        launch.putExtra("key", key);
        launch.putExtra("iv", iv);
        launch.putExtra("platform", platform);
        launch.putExtra("fwverType", fwverType);
        context.startActivity(launch);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_cloud_video);
        mContext = this;
        videoPresenter = new VideoListLoader(mContext);
        deviceCode = getIntent().getStringExtra("deviceCode");
        deviceName = getIntent().getStringExtra("deviceName");
        // Defaults to 1 when the extra is absent, which counts as an active status in the check
        // below.
        cloudActiveStatus = getIntent().getIntExtra("cloudActiveStatus", 1);
        key = getIntent().getStringExtra("key");
        iv = getIntent().getStringExtra("iv");
        platform = getIntent().getIntExtra("platform", 0);
        fwverType = getIntent().getStringExtra("fwverType");
        initViews();
        // Must run before loadVideos because the loader receives dateList, which is empty until
        // setDate(0) appends its three dates.
        setDate(0);
        if (cloudActiveStatus == 1 || cloudActiveStatus == 5) {
            loadVideos(dateList);
            loadCloudFolders();
        } else {
            // Any status other than 1 or 5 shows the empty layout and never starts a request; the
            // refresh button can still start one later.
            onSmartHomeError(ERROR_EMPTY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initViews gave focus to the previous-day button, so the search icon ends up
        // as the focused view on every resume.
        searchView.requestFocus();
    }

    private RelativeLayout cloudLayout;
    private RelativeLayout timeLayout;
    private TextView deviceNameText;
    private TextView nextDayView;
    private TextView preDayView;
    private ListView mListView;
    private View errorLayout;
    private View mEmptyView;
    private Button refreshButton;


    private void initViews() {
        cloudLayout = (RelativeLayout) findViewById(R.id.cloud_layout);
        deviceNameText = (TextView) findViewById(R.id.device_name);

        deviceNameText.setText(deviceName);
        preDayView = (TextView) findViewById(R.id.pre_day);
        preDayView.setOnClickListener(this);
        // onResume later moves focus to searchView.
        preDayView.requestFocus();
        nextDayView = (TextView) findViewById(R.id.next_day);
        nextDayView.setOnClickListener(this);
        mEmptyView = findViewById(R.id.no_device_layout);
        errorLayout = findViewById(R.id.error_layout);
        mListView = (ListView) findViewById(R.id.video_listview);
        listAdapter = new CloudVideoAdapter(this);
        listAdapter.setItemListener(adapterListener);
        listAdapter.setListView(mListView);
        mListView.setAdapter(listAdapter);
        mListView.setItemsCanFocus(true);
        // The list itself takes no focus, while its rows can, so D-pad navigation lands on the
        // item views.
        mListView.setFocusable(false);
        refreshButton = (Button) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);

        timeLayout = (RelativeLayout) findViewById(R.id.yj_cloud_time_layout);
        CloudVideoFocusListener listener = new CloudVideoFocusListener(this);

        searchView = (ImageView) findViewById(R.id.yj_cloud_time_search);
        searchView.setOnFocusChangeListener(listener);
        searchView.setOnClickListener(this);

        initCalendar();
        initToast();
    }

    private void initToast() {
        // One toast and view are reused for every message; onSmartHomeError and onNetworkError
        // replace the text before showing it.
        toast = new Toast(getApplicationContext());
        toastView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_custom, null, false);
        toastText = (TextView) toastView.findViewById(R.id.tv_msg);
        toastText.setText("当日无云存视频");
        toastText.setBackgroundResource(R.drawable.toast_bg_gray);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    private ImageView searchView;
    private LinearLayout calendarGroup;
    private YjCalendarView calendarView;
    private CalendarDelegate calendarDelegate;

    private void initCalendar() {
        calendarGroup = (LinearLayout) findViewById(R.id.calendar_group);
        calendarView = (YjCalendarView) findViewById(R.id.calendar);
        calendarDelegate = new CalendarDelegate(mContext);
        Calendar.getInstance();
        // The selected day and the today marker both start at the current date, taken from
        // CalendarUtils with a null argument.
        calendarDelegate.setYear(CalendarUtils.getYear(null));
        calendarDelegate.setMonth(CalendarUtils.getMonth(null));
        calendarDelegate.setDay(CalendarUtils.getDay(null));
        calendarDelegate.setTodayYear(CalendarUtils.getYear(null));
        calendarDelegate.setTodayMonth(CalendarUtils.getMonth(null));
        calendarDelegate.setTodayDay(CalendarUtils.getDay(null));
        calendarDelegate.setDayChoseListener(new CalendarDaySelectListener(this));
        calendarDelegate.setMonthJumpListener(new CalendarChangeListener(this));
        calendarView.setDelegate(calendarDelegate);
        calendarView.setUp();

    }

    /**
     * True only after calendar days have arrived; onLoadStart and onLoadFailed clear it so that
     * refresh and opening the calendar request the days again.
     */
    private boolean dataLoaded = false;
    /**
     * Set when marked days arrive while the calendar is showing; the redraw waits until
     * onBackPressed or the pendingToast branch of onVideoGroups hides it.
     */
    private boolean calendarNeedsRefresh = false;

    private void loadCloudFolders() {
        videoPresenter.loadCalendar(this, fwverType, deviceCode, dateRange);
    }

    /**
     * Flag 0 appends three dates and so must run once only, on an empty list; flags 1 and 2
     * rebuild the window from an existing entry and need three entries. Any other flag does
     * nothing.
     */
    private void setDate(int flag) {
        if (flag == 0) {
            Date today = new Date();
            Date plusOneDay = new Date(BehaviorReporter.shiftDate(today, 1));
            Date plusTwoDay = new Date(BehaviorReporter.shiftDate(plusOneDay, 1));
            dateList.add(dateFormat.format(today));
            dateList.add(dateFormat.format(plusOneDay));
            dateList.add(dateFormat.format(plusTwoDay));
        } else if (flag == 1) {
            // Flag 1 starts from the last entry and chains shiftDate(...,1) three times, writing
            // the results into entries 0 to 2 in order.
            String currentTime = dateList.get(2);
            try {
                Date date = dateFormat.parse(currentTime);
                Date plusOneDay = new Date(BehaviorReporter.shiftDate(date, 1));
                Date plusTwoDay = new Date(BehaviorReporter.shiftDate(plusOneDay, 1));
                Date plusThreeDay = new Date(BehaviorReporter.shiftDate(plusTwoDay, 1));
                dateList.set(0, dateFormat.format(plusOneDay));
                dateList.set(1, dateFormat.format(plusTwoDay));
                dateList.set(2, dateFormat.format(plusThreeDay));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (flag == 2) {
            // Flag 2 starts from the first entry, chains shiftDate(...,2) three times and stores
            // the results in reverse, so the last computed date goes into entry 0.
            String currentTime = dateList.get(0);
            try {
                Date date = dateFormat.parse(currentTime);
                Date plusOneDay = new Date(BehaviorReporter.shiftDate(date, 2));
                Date plusTwoDay = new Date(BehaviorReporter.shiftDate(plusOneDay, 2));
                Date plusThreeDay = new Date(BehaviorReporter.shiftDate(plusTwoDay, 2));
                dateList.set(0, dateFormat.format(plusThreeDay));
                dateList.set(1, dateFormat.format(plusTwoDay));
                dateList.set(2, dateFormat.format(plusOneDay));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private static final int ERROR_EMPTY = 0;
    private int cloudActiveStatus;

    final void loadVideos(List<String> dateList) {
        startTime = System.currentTimeMillis();
        // Platform 2 is loaded by name without the firmware type; every other platform value uses
        // loadVideoGroups with fwverType.
        if (2 == platform) {
            videoPresenter.loadVideoGroupsByName(this, deviceCode, dateList);
        } else {
            videoPresenter.loadVideoGroups(fwverType, this, deviceCode, dateList);
        }
    }

    final void focusFirstItem() {
        // Does nothing when the list has no child views yet, such as before the adapter has laid
        // out any rows.
        if (mListView.getChildCount() > 0) {
            mListView.getChildAt(0).requestFocus();
            mListView.smoothScrollToPosition(0);
        }
    }

    /**
     * Stays at -1 until loadVideos runs; onVideoGroups logs the elapsed time and resets it on the
     * normal path.
     */
    private long startTime = -1;

    @Override
    public void onLoadStart() {
        dataLoaded = false;
    }

    @Override
    public void onLoadFailed() {
        dataLoaded = false;
    }


    @Override
    public void onCalendarDaysLoaded(List<CalendarDay> folders) {
        Log.d("zhangsan", "saveCloudFolder " + folders);
        dataLoaded = true;
        cloudFolders = folders;
        // The delegate gets the new marks at once, but a visible calendar is not redrawn under the
        // user; the flag below defers that redraw.
        calendarDelegate.setMarkedDays(cloudFolders);
        calendarDelegate.setLoading(false);
        if (calendarView.getVisibility() == View.VISIBLE) {
            calendarNeedsRefresh = true;
        } else {
            calendarView.refresh();
        }
        dates = toDateStrings(folders);
    }

    private List<String> toDateStrings(List<CalendarDay> folders) {
        List<String> datesMonth = new ArrayList<>();
        int size = folders.size();
        for (int i = 0; i < size; i++) {
            String year = String.valueOf(folders.get(i).getYear());
            String month = String.valueOf(folders.get(i).getMonth());
            String day = String.valueOf(folders.get(i).getDay());
            // Pads one-digit months and days to two digits, so month 3 and day 7 become "03" and
            // "07" after the year, matching dateFormat.
            if (folders.get(i).getMonth() < 10) {
                month = "0" + month;
            }
            if (folders.get(i).getDay() < 10) {
                day = "0" + day;
            }
            datesMonth.add(year + month + day);
        }
        return datesMonth;
    }

    @Override
    public void onVideoGroups(List<List<CloudVideo>> videoGroups) {
        Log.i(">>>>>>>", "loadData time: " + (System.currentTimeMillis() - startTime));
        if (!pendingToast) {
            startTime = -1;
            timeLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            // Groups are sorted by VideoGroupComparator before they reach the adapter.
            Collections.sort(videoGroups, comparator);
            listAdapter.setVideoGroups(videoGroups);

            // A group that holds only the TYPE_ERROR placeholder marks a failed day; when one is
            // present, the delayed message that follows is not sent.
            boolean errorFound = false;
            for (int index = 0; index < videoGroups.size(); index++) {
                List<CloudVideo> group = videoGroups.get(index);
                if (group.size() == 1 && group.get(0).filename.equals(EmptyCloudVideo.TYPE_ERROR)) {
                    errorFound = true;
                    break;
                }
            }
            if (!errorFound) {
                // Message 10 matches messageWhat and goes to CloudVideoHandler after 100 ms, once
                // the adapter has its data.
                handler.sendEmptyMessageDelayed(10, 100);
            }
        } else {
            //show more
            if (videoGroups.get(0).get(0).filename == EmptyCloudVideo.TYPE_EMPTY) {
                onSmartHomeError(ERROR_EMPTY);
            } else {
                // Closes the calendar overlay the same way onBackPressed does, including any
                // deferred redraw, before it opens the more-videos screen.
                calendarView.setVisibility(View.GONE);
                calendarGroup.setVisibility(View.GONE);
                calendarView.selectLastPage();
                if (calendarNeedsRefresh) {
                    calendarView.refresh();
                    calendarNeedsRefresh = false;
                }
                timeLayout.setFocusable(true);
                timeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                cloudLayout.setFocusable(true);
                cloudLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                MoreVideoActivity.launch(this, deviceCode, deviceName, currentDate, videoGroups.get(0), key, iv, platform, fwverType, dates);
                pendingToast = false;
            }
        }
    }

    /**
     * Same value as the literal used in onVideoGroups.
     */
    private final int messageWhat = 10;

    private Handler handler = new CloudVideoHandler(this);

    private Comparator<List<CloudVideo>> comparator = new VideoGroupComparator(this);

    @Override
    public void onSmartHomeError(int errorCode) {
        // During a one-shot request only a toast appears and the current list stays visible;
        // otherwise the list and time bar give way to the empty layout.
        if (pendingToast) {
            toastText.setText("当前日期没有云存");
            toast.show();
            pendingToast = false;
        } else {
            mListView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            if (cloudActiveStatus != 1 && cloudActiveStatus == 5) {
            }
        }
    }

    @Override
    public void onNetworkError() {
        if (pendingToast) {
            toastText.setText("请检查网络设置后重试");
            toast.show();
            pendingToast = false;
        } else {
            mListView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // Moves focus to the refresh button so a remote control can retry at once.
            refreshButton.requestFocus();
        }
    }

    /**
     * Holds a URL that arrived without a file id; an hx_real_play2 click uses it once and then
     * clears it.
     */
    private String liveUrl;

    @Override
    public void onUrlReady(String url, String fileId, String videoStartTime, String videoEndTime) {
        // A null fileId marks a live URL, which is stored and not played; any other value plays a
        // recorded file at once.
        if (fileId == null) {
            liveUrl = url;
        } else {
            UXVideoAction action = ApiReporter.createVideoAction(deviceCode, 0, fileId, "");
            action.t1 = System.currentTimeMillis() - action.t11;
            action.t21 = System.currentTimeMillis();
            String url1 = "";
            String iv1 = "";
            // Both the key and iv extras must be non-empty; otherwise the player gets empty
            // strings in their place.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
                String keyTail = KeyCodec.decodeSafe("T2xKZGxO");
                String ivTail = KeyCodec.decodeSafe("RkpqbEZh");
                // The decryption key and IV are assembled from AppUtils.pickSecret values joined
                // with decoded fixed tails and mixed by interleaveHalves; both extras are
                // decrypted with the same pair.
                String key2 = AppUtils.interleaveHalves(AppUtils.pickSecret(0) + keyTail);
                String iv2 = AppUtils.interleaveHalves(AppUtils.pickSecret(1) + ivTail);
                url1 = AesCipher.decrypt(key, key2, iv2);
                iv1 = AesCipher.decrypt(iv, key2, iv2);
            }
            VideoPlayerActivity.launch(mContext, deviceCode, url, fileId, url1, iv1, videoStartTime, videoEndTime);
        }
    }


    @Override
    public void onUrlError(String fileId, int errorCode, String errorMessage) {
        // Records timing and the error on a video action and reports the failure, then shows a
        // generic toast.
        UXVideoAction action = ApiReporter.createVideoAction(deviceCode, 0, fileId, "");
        action.t1 = System.currentTimeMillis() - action.t11;
        action.rt = errorCode;
        action.msg = errorMessage;
        ApiReporter.reportVideoError(deviceCode, 0, fileId, "", errorCode, errorMessage);
        Toast.makeText(mContext, getString(R.string.yj_cloud_video_get_url_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == preDayView.getId()) {
            // Status 0 ignores the button; any other status moves the window with setDate(1) and
            // reloads the three days.
            if (cloudActiveStatus != 0) {
                setDate(1);
                loadVideos(dateList);
                Analytics.trackCustomEvent(mContext, "yj_cloudvideo_previous_click", null, null);
            }
        } else if (id == nextDayView.getId()) {
            try {
                String currentTime = dateList.get(0);
                Date date = dateFormat.parse(currentTime);
                // Computes shiftDate(...,2) on the first date of the window; when that result lies
                // after the current time, a toast reports no more data and the window stays.
                if (BehaviorReporter.shiftDate(date, 2) > System.currentTimeMillis()) {
                    Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    if (cloudActiveStatus == 0) {
                        // Returning here skips the analytics event that the toast and
                        // parse-failure paths still record.
                        return;
                    }
                    setDate(2);
                    loadVideos(dateList);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Analytics.trackCustomEvent(mContext, "yj_cloudvideo_next_click", null, null);
        } else if (id == refreshButton.getId()) {
            loadVideos(dateList);
            // The calendar is requested again only if its days have not loaded, so a network retry
            // covers both requests.
            if (!dataLoaded) {
                loadCloudFolders();
            }
        } else if (id == R.id.hx_real_play) {
            videoPresenter.loadFamilyVideos(this, deviceCode);
        } else if (id == R.id.hx_real_play2) {
            // The live URL plays once and is then cleared, so each playback needs a fresh
            // hx_real_play fetch.
            if (!TextUtils.isEmpty(liveUrl)) {
                VideoPlayerActivity.launch(mContext, deviceCode, liveUrl, "直播", null, null, null, null);
                liveUrl = "";
            } else {
                Toast.makeText(this, "需要先获取直播链接才能播放", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.yj_cloud_time_search) {
            // The icon toggles the calendar: hiding it gives focus back to both layouts, showing
            // it blocks their descendants so D-pad keys stay inside the calendar.
            if (calendarView.getVisibility() == View.VISIBLE) {
                calendarView.setVisibility(View.GONE);
                calendarGroup.setVisibility(View.GONE);

                cloudLayout.setFocusable(true);
                cloudLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                timeLayout.setFocusable(true);
                timeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            } else {
                long time = System.currentTimeMillis();
                calendarGroup.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
                Log.d("zhangsan", "calendar is " + (System.currentTimeMillis() - time));
                if (!dataLoaded) {
                    loadCloudFolders();
                }
                timeLayout.setFocusable(false);
                timeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                cloudLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                cloudLayout.setFocusable(false);
                Log.d("zhangsan", "calendar time " + (System.currentTimeMillis() - time));
                calendarView.getFocus();
                Analytics.trackCustomEvent(this, "yj_livevideo_timeretrieval_click ", null, null);
            }
        }
    }

    private CloudVideoAdapter.ItemListener adapterListener = new CloudVideoItemListener(this);

    @Override
    public void onBackPressed() {
        // Back first closes an open calendar, applies any deferred redraw and returns focus to the
        // search icon; only a second press leaves the screen.
        if (calendarGroup.getVisibility() == View.VISIBLE) {
            calendarView.setVisibility(View.GONE);
            calendarGroup.setVisibility(View.GONE);
            calendarView.selectLastPage();
            if (calendarNeedsRefresh) {
                calendarView.refresh();
                calendarNeedsRefresh = false;
            }
            timeLayout.setFocusable(true);
            timeLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            cloudLayout.setFocusable(true);
            cloudLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            searchView.requestFocus();
        } else {
            super.onBackPressed();
        }

    }
}
