/*
 * Shows one device's cloud-stored videos for one day on a TV screen and lets the user step to
 * other days and cycle through start hours with the remote. launch() hands the video list over
 * through the static cloudVideoList field and the other values as intent extras. onCreate() and
 * initViews() then build a four-column grid whose adapter gets both the videos and the static list
 * of days that have videos. Date buttons choose a new day, either by index in cloudDateList or by
 * shifting the day, and call requestVideos(). VideoListLoader answers through the listener methods
 * here, which switch between the video, empty and error layouts. When the loader reports a
 * playable URL, onUrlReady() decrypts the stream key and opens VideoPlayerActivity.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.yj.R;
import com.cn21.yj.adapter.CloudVideoAdapter2;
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
import com.cn21.yj.widget.TvRecyclerView;
import com.cn21.yj.widget.calendar.model.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoreVideoActivity extends BaseActivity implements View.OnClickListener,
        VideoListLoader.CalendarListener, VideoListLoader.VideoResultListener {

    /**
     * Set only by launch() before the activity starts and cleared in onDestroy(). onCreate() and
     * initViews() read it directly, so launch() must be the entry point; an activity the system
     * recreates finds it cleared and finishes. initViews() also reads its first and last element,
     * so the list must not be empty.
     */
    static List<CloudVideo> cloudVideoList = null;
    /**
     * Static, so it outlives the activity (onDestroy() clears only cloudVideoList). Entries are
     * eight-digit yyyyMMdd strings built by toDateStrings(). Index 0 is labelled as the newest day
     * and higher indexes as older ones.
     */
    static List<String> cloudDateList = new ArrayList<>();  //有视频日期

    private View toastView;
    private Toast toast;
    private TextView toastText;
    private Context mContext;
    private View mEmptyView;

    TvRecyclerView videoRecyclerView;
    private TextView deviceNameView, videoDateView;
    private RelativeLayout moreTimeLayout;
    private String deviceName;
    private String dateStr;
    VideoListLoader videoPresenter;
    private View errorLayout;
    private Button refreshButton;
    String deviceCode;
    int platform;
    String fwverType;
    com.open.androidtvwidget.recycle.TvGridLayoutManager gridLayoutManager;
    /**
     * Recomputed at the start of every dispatchKeyEvent() call from whether the hour box currently
     * holds focus.
     */
    private boolean hourFocused;
    CloudVideoAdapter2 videoAdapter;
    private String encryptKey, encryptIv;
    private final int SHIFT_BACK = 1;
    private final int SHIFT_NONE = 0;
    private final int SHIFT_FORWARD = 2;
    /**
     * Parses and formats the eight-digit day strings kept in selectedDates; setDate() and the
     * "next day" limit checks depend on this exact pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Only element 0 is ever read or replaced. It holds the day being viewed and is sent to
     * requestVideos() as a one-item list.
     */
    List<String> selectedDates = new ArrayList<>();
    private RelativeLayout moreCloudHourLayout;
    ImageView hourUpView, hourDownView;
    private int firstHour;
    private int lastHour;
    /**
     * Hour shown in the hour box. D-pad up and down move it through hourList, and each new result
     * resets it to the first video's hour.
     */
    int currentHour;
    TextView showHourView;
    private ImageView emptyCloudUpView, emptyCloudDownView;
    TextView emptyShowCloudDateUp, emptyShowCloudDateDown;
    RelativeLayout emptySearchMoreCloudUp, emptySearchMoreCloudDown;
    RelativeLayout moreSearchCloudDown;
    TextView moreShowCloudDateDown;
    String currentDate;
    ImageView emptyCloudUpUnselectedView, emptyCloudDownUnselectedView;
    ImageView moreCloudDownUnselectedView;
    private RelativeLayout videoLayout;
    private TextView emptyText;
    /**
     * Picks how the date buttons navigate. When true they move through the indexes of
     * cloudDateList; when false they move one day at a time with setDate().
     */
    boolean hasCloudDates = true;
    /**
     * Index of selectedDates.get(0) in cloudDateList, or -1 when that day is not in the list.
     */
    int selectedDateIndex = -1;
    /**
     * When true, the date-list callbacks (onCalendarDaysLoaded, onLoadStart, onLoadFailed) also
     * reload the videos for selectedDates.
     */
    boolean fetchRequested = false;
    /**
     * Set only by onSmartHomeError(). It decides which branch the two buttons on the empty screen
     * take in onClick().
     */
    private boolean navigateByPosition = false;
    /**
     * Result of getPosition(). It is read only while navigateByPosition is true, and both are set
     * together, so the starting value of -2 is never used.
     */
    private int currentPosition = -2;
    private String searchText = "";
    List<Integer> hourList = new ArrayList<>();
    private Handler handler = new MoreVideoHandler(this);

    private View.OnFocusChangeListener moreSearchFocusListener = new MoreCloudDownFocusListener(this);

    private View.OnFocusChangeListener emptyUpFocusListener = new EmptyCloudUpFocusListener(this);

    private View.OnFocusChangeListener emptyDownFocusListener = new EmptyCloudDownFocusListener(this);

    private View.OnFocusChangeListener hourFocusListener = new HourFocusListener(this);

    private CloudVideoAdapter2.OnDateChangeCallback itemClickListener = new MoreDateChangeCallback(this);

    private CloudVideoAdapter2.OnVideoClickCallback adapterCallback = new MoreVideoItemListener(this);


    /**
     * The video list does not go into the extras. It is stored in the static field before
     * startActivity(), so onCreate() finds it already set. The key and iv travel still encrypted
     * and are decrypted only in onUrlReady().
     */
    public static void launch(Context context, String deviceCode,
                              String deviceName, String dateStr, List<CloudVideo> videos, String encryptKey, String encryptIv,
                              int platform, String fwverType,List<String> selectedDates) {
        cloudVideoList = videos;
        Intent intent = new Intent(context, MoreVideoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("deviceCode", deviceCode);
        extras.putString("deviceName", deviceName);
        extras.putString("dateStr", dateStr);
        extras.putString("key", encryptKey);
        extras.putString("iv", encryptIv);
        extras.putInt("platform", platform);
        extras.putString("fwverType", fwverType);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance the system recreates after onDestroy() has cleared the list has no videos to
        // show, so it closes at once.
        if (cloudVideoList == null) {
            finish();
            return;
        }
        setContentView(R.layout.yj_activity_more_video);
        mContext = this;
        videoPresenter = new VideoListLoader(mContext);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new RuntimeException("缺少必要参数");
        }
        deviceCode = extras.getString("deviceCode");
        deviceName = extras.getString("deviceName");
        dateStr = extras.getString("dateStr");
        encryptKey = extras.getString("key");
        encryptIv = extras.getString("iv");
        platform = extras.getInt("platform", 0);
        fwverType = extras.getString("fwverType");
        // The day given at launch becomes element 0, which every later navigation step reads and
        // replaces.
        selectedDates.add(dateStr);
        Log.d("devtag", "mCloudDateList  init " + cloudDateList);
        // With no cached video days, navigation falls back to stepping one day at a time.
        // fetchRequested stays false here, so a later date-list callback only refreshes the
        // adapter and does not reload videos.
        if (cloudDateList.isEmpty() || cloudDateList == null) {
            Log.d("devtag", "fetchFloderCloudList ");
            fetchRequested = false;
            fetchFolderCloudList();
            hasCloudDates = false;
        } else {
            hasCloudDates = true;
        }
        initViews();
        // Creates the shared toast, toastView and toastText that every later message reuses, so
        // this must run before any click or loader callback shows a toast.
        showFoundToast();
    }

    //第一次进入更多界面提示检索到了多少个视频
    private void showFoundToast() {
        // Built on the application context and kept in fields. Later code changes only the text
        // and calls show() again.
        toast = new Toast(getApplicationContext());
        toastView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_custom, null, false);
        toastText = (TextView) toastView.findViewById(R.id.tv_msg);
        toastText.setText("检索到 " + cloudVideoList.size() + " 个视频");
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private void initViews() {
        deviceNameView = (TextView) findViewById(R.id.device_name);
        videoDateView = (TextView) findViewById(R.id.video_date);
        deviceNameView.setText(deviceName);
        videoDateView.setText(formatDate(dateStr));

        videoRecyclerView = (TvRecyclerView) findViewById(R.id.video_recyclerview);
        moreTimeLayout = (RelativeLayout) findViewById(R.id.more_time_layout);
        errorLayout = findViewById(R.id.more_error_layout);
        errorLayout.setVisibility(View.GONE);
        refreshButton = (Button) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);
        videoRecyclerView.setHasFixedSize(true);

        moreCloudHourLayout = (RelativeLayout) findViewById(R.id.more_cloud_hour);
        moreCloudHourLayout.setOnFocusChangeListener(hourFocusListener);
        hourUpView = (ImageView) findViewById(R.id.more_cloud_hour_up);
        hourDownView = (ImageView) findViewById(R.id.more_cloud_hour_down);
        showHourView = (TextView) findViewById(R.id.more_cloud_show_hour);

        videoAdapter = new CloudVideoAdapter2(mContext, cloudVideoList, cloudDateList);
        videoAdapter.setVideoClickCallback(adapterCallback);
        videoAdapter.setDateChangeCallback(itemClickListener);

        // The span count of 4 passed here must match the 4 columns given to the layout manager
        // below, because the decoration computes offsets per column.
        videoRecyclerView.addItemDecoration(new GridSpacingDecoration(videoAdapter, 4,
                getResources().getDimensionPixelOffset(R.dimen.yj_more_video_item_space)));
        gridLayoutManager = new com.open.androidtvwidget.recycle.TvGridLayoutManager(mContext, 4);
        // Lets header and "more" rows take the full width of the four-column grid.
        gridLayoutManager.setSpanSizeLookup(new HourSpanSizeLookup(videoAdapter, gridLayoutManager));
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setCanLoadMore(false);
        videoAdapter.updateVideos(cloudVideoList, cloudDateList);
        buildHourList(cloudVideoList);
        // The hour is the first two characters of startTime. For example, a startTime beginning
        // with "08" parses to 8.
        String time = cloudVideoList.get(0).startTime.substring(0, 2);
        firstHour = Integer.parseInt(time);
        Log.d("devtag", "time is " + firstHour + "   " + time);
        currentHour = firstHour;
        showHourView.setText("" + currentHour);
        lastHour = Integer.parseInt(cloudVideoList.get(cloudVideoList.size() - 1).startTime.substring(0, 2));
        mEmptyView = findViewById(R.id.more_empty_layout);
        emptyCloudUpView = (ImageView) findViewById(R.id.empty_cloud_up);
        emptyCloudDownView = (ImageView) findViewById(R.id.empty_cloud_down);
        emptyShowCloudDateUp = (TextView) findViewById(R.id.empty_show_cloud_date_up);
        emptySearchMoreCloudUp = (RelativeLayout) findViewById(R.id.empty_search_more_cloud_up);
        emptySearchMoreCloudDown = (RelativeLayout) findViewById(R.id.empty_search_more_cloud_down);
        emptyText = (TextView) findViewById(R.id.more_empty_text);
        emptyShowCloudDateDown = (TextView) findViewById(R.id.empty_show_cloud_date_down);
        emptyCloudUpUnselectedView = (ImageView) findViewById(R.id.empty_cloud_up_unselected);
        emptyCloudDownUnselectedView = (ImageView) findViewById(R.id.empty_cloud_down_unselected);

        emptySearchMoreCloudUp.setOnFocusChangeListener(emptyUpFocusListener);
        emptySearchMoreCloudDown.setOnFocusChangeListener(emptyDownFocusListener);
        emptySearchMoreCloudUp.setOnClickListener(this);
        emptySearchMoreCloudDown.setOnClickListener(this);

        moreSearchCloudDown = (RelativeLayout) findViewById(R.id.more_search_cloud_down);
        videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        moreShowCloudDateDown = (TextView) findViewById(R.id.more_show_cloud_date_down);
        moreCloudDownUnselectedView = (ImageView) findViewById(R.id.more_cloud_down_unselected);

        handler.sendEmptyMessageDelayed(2, 50);
        moreSearchCloudDown.setOnFocusChangeListener(moreSearchFocusListener);
        moreSearchCloudDown.setOnClickListener(this);
        // Finds the launch day in the cached date list. If it is not there, selectedDateIndex
        // stays -1 and the label below offers index 0.
        for (int i = 0; i < cloudDateList.size(); i++) {
            if (selectedDates.get(0).equals(cloudDateList.get(i))) {
                selectedDateIndex = i;
                break;
            }
        }
        if (hasCloudDates) {
            // With 3 cached days and the launch day at index 2, 2+1 equals 3 and the label says
            // there are no more videos. At index 0, the label offers the day at index 1.
            if ((selectedDateIndex + 1) == cloudDateList.size()) {
                moreShowCloudDateDown.setText("已无更多云存视频");
            } else {
                moreShowCloudDateDown.setText("查看" + formatDate(cloudDateList.get(selectedDateIndex + 1)) + "云存");
            }
        } else {
            moreShowCloudDateDown.setText("查看上一天云存");
        }
    }

    //collects the distinct start hours of the videos into hourList
    private void buildHourList(List<CloudVideo> videoList) {
        // Collapses only runs of the same hour that sit next to each other. Videos whose hours go
        // 9, 9, 10, 9 give [9, 10, 9], so repeats stay out only when the list is grouped by hour.
        hourList.clear();
        int previousHour = -1;
        for (int i = 0; i < videoList.size(); i++) {
            String hour = videoList.get(i).startTime.substring(0, 2);
            if (previousHour != Integer.valueOf(hour)) {
                previousHour = Integer.valueOf(hour);
                hourList.add(previousHour);
                Log.d("devtag", "hour is " + previousHour);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry from the error layout. When no date list is cached, it first asks for one with
        // fetchRequested set, then reloads the current day.
        if (id == refreshButton.getId()) {
            if (!hasCloudDates) {
                fetchRequested = true;
                fetchFolderCloudList();
                requestVideos(selectedDates);
            } else {
                requestVideos(selectedDates);
            }
        } else if (id == emptySearchMoreCloudUp.getId()) {
            // Say days A > B > C are cached and the current day lies between A and B;
            // getPosition() returns 1. Up then loads index 0 (A) and down loads index 1 (B). A
            // position of 0 means the current day is newer than every cached day, so up has
            // nowhere to go.
            if (navigateByPosition) {
                if (currentPosition == 0) {
                    toastText.setText("没有更多数据了");
                    toast.show();
                } else if (currentPosition == -1) {
                    currentDate = cloudDateList.get(cloudDateList.size() - 1);
                    selectedDates.set(0, currentDate);
                    requestVideos(selectedDates);
                } else {
                    currentDate = cloudDateList.get(currentPosition - 1);
                    selectedDates.set(0, currentDate);
                    requestVideos(selectedDates);
                }
            } else {
                // Without a date list, "up" moves forward one day. It refuses when that shift
                // would pass the current time; setDate(1) uses the same shiftDate(..., 2) call, so
                // the check and the move agree.
                try {
                    String day = selectedDates.get(0);
                    Date date = new Date(dateFormat.parse(day).getTime());
                    if (BehaviorReporter.shiftDate(date, 2) > System.currentTimeMillis()) {
                        toastText.setText("没有更多数据了");
                        toast.show();
                    } else {
                        setDate(1);
                        fetchRequested = true;
                        fetchFolderCloudList();
                        requestVideos(selectedDates);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (id == emptySearchMoreCloudDown.getId()) {
            // A position of -1 means no cached day is older than the current one. Otherwise down
            // loads the nearest older cached day, which is at currentPosition itself.
            if (navigateByPosition) {
                if (currentPosition == -1) {
                    toastText.setText("没有更多数据了");
                    toast.show();
                } else if (currentPosition == 0) {
                    currentDate = cloudDateList.get(0);
                    selectedDates.set(0, currentDate);
                    requestVideos(selectedDates);
                } else {
                    currentDate = cloudDateList.get(currentPosition);
                    selectedDates.set(0, currentDate);
                    requestVideos(selectedDates);
                }
            } else {
                // Without a date list, "down" steps one day back with no lower limit, then loads
                // that day.
                setDate(0);
                fetchRequested = true;
                fetchFolderCloudList();
                requestVideos(selectedDates);
            }
        } else if (id == moreSearchCloudDown.getId()) {
            if (cloudDateList != null && !cloudDateList.isEmpty()) {
                // The index is searched again because selectedDates may have changed since
                // initViews(). Moving to index + 1 loads the next older cached day.
                for (int i = 0; i < cloudDateList.size(); i++) {
                    if (selectedDates.get(0).equals(cloudDateList.get(i))) {
                        selectedDateIndex = i;
                        break;
                    }
                }
                if ((selectedDateIndex + 1) == cloudDateList.size()) {
                    toastText.setText("没有更多数据了");
                    toast.show();
                } else {
                    selectedDates.set(0, cloudDateList.get(selectedDateIndex + 1));
                    currentDate = selectedDates.get(0);
                    requestVideos(selectedDates);
                }
            } else {
                setDate(0);
                fetchRequested = true;
                fetchFolderCloudList();
                requestVideos(selectedDates);
            }
        }
    }

    //按平台类型请求指定日期的云存视频
    final void requestVideos(List<String> dateList) {
        // Platform 2 requests videos by device name; any other value requests them by firmware
        // type. Either way, results return through this activity's VideoResultListener methods.
        if (2 == platform) {
            videoPresenter.loadVideoGroupsByName(this, deviceCode, dateList);
        } else {
            videoPresenter.loadVideoGroups(fwverType, this, deviceCode, dateList);
        }
    }

    final void fetchFolderCloudList() {

    }

    /**
     * Type 0 shifts the stored day with shiftDate(..., 1), type 1 with shiftDate(..., 2), and any
     * other value does nothing. A parse failure leaves selectedDates and currentDate unchanged.
     * currentDate is kept in step because onSmartHomeError() labels the empty screen with it.
     */
    public void setDate(int type) {
        if (type == 0) {//前一天
            String day = selectedDates.get(0);
            Log.d("devtag_date", "day is " + day + "   " + selectedDates);
            try {
                Date date = dateFormat.parse(day);
                date = new Date(BehaviorReporter.shiftDate(date, 1));
                selectedDates.set(0, dateFormat.format(date));
                currentDate = selectedDates.get(0);
                Log.d("devtag_date", "currentdate 6" + currentDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 1) {//后一天
            String day = selectedDates.get(0);
            Log.d("devtag_date", "day is " + day + "   " + selectedDates);
            try {
                Date date = dateFormat.parse(day);
                date = new Date(BehaviorReporter.shiftDate(date, 2));
                selectedDates.set(0, dateFormat.format(date));
                currentDate = selectedDates.get(0);
                Log.d("devtag_date", "currentdate 7" + currentDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An offset of 0 puts the item at the very top of the visible grid instead of just scrolling
     * it into view.
     */
    public static void scrollToPosition(GridLayoutManager layoutManager, int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onVideoGroups(List<List<CloudVideo>> groups) {
        // The first video of the first group also acts as a status marker, so the loader must
        // always return at least one group with one entry. Only the first group is ever displayed.
        if (groups.get(0).get(0).filename == EmptyCloudVideo.TYPE_EMPTY) {
            onSmartHomeError(0);
        } else if (groups.get(0).get(0).filename == EmptyCloudVideo.TYPE_ERROR) {
            onNetworkError();
        } else {
            errorLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoRecyclerView.setVisibility(View.VISIBLE);
            moreTimeLayout.setVisibility(View.VISIBLE);
            videoAdapter.setCanLoadMore(false);

            // Replaces the static list, so the hour list and the "found N videos" toast both
            // describe the new day.
            cloudVideoList = groups.get(0);
            buildHourList(cloudVideoList);
            videoAdapter.updateVideos(cloudVideoList, cloudDateList);
            moreSearchCloudDown.setVisibility(View.GONE);

            handler.sendEmptyMessageDelayed(2, 70);

            toastText.setText("检索到 " + cloudVideoList.size() + " 个视频");
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

            // The title date and the starting hour come from the first video, not from
            // selectedDates.
            videoDateView.setText(formatDate(groups.get(0).get(0).date));
            String time = groups.get(0).get(0).startTime.substring(0, 2);
            firstHour = Integer.parseInt(time);
            Log.d("devtag", "time is " + firstHour + "   " + time);
            currentHour = firstHour;
            showHourView.setText("" + currentHour);
            moreCloudHourLayout.setFocusable(true);
            handler.sendEmptyMessageDelayed(0, 100);
            // Both hour bounds are taken from the start times of the first and last videos.
            lastHour = Integer.parseInt(cloudVideoList.get(cloudVideoList.size() - 1).startTime.substring(0, 2));
        }
    }

    @Override
    public void onSmartHomeError(int errorCode) {
        Log.d("devtag", "showEmpty");
        mEmptyView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        moreTimeLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
        emptyText.setText(formatMonthDay(currentDate) + "暂无云存视频");
        // With a date list, the two buttons offer the nearest cached days on either side of
        // currentDate. Without one, they offer the next and previous calendar days, and the "next"
        // label changes once the next day would be in the future.
        if (hasCloudDates) {
            navigateByPosition = true;
            currentPosition = getPosition();
            Log.d("devtag_date", "currentposition is " + currentPosition);
            if (currentPosition == -1) {
                emptyShowCloudDateDown.setText("已无更多云存视频");
                emptyShowCloudDateUp.setText("查看" + formatMonthDay(cloudDateList.get(cloudDateList.size() - 1)) + "云存");
            } else if (currentPosition == 0) {
                emptyShowCloudDateUp.setText("已经到了最新一天");
                emptyShowCloudDateDown.setText("查看" + formatMonthDay(cloudDateList.get(0)) + "云存");
            } else {
                emptyShowCloudDateUp.setText("查看" + formatMonthDay(cloudDateList.get(currentPosition - 1)) + "云存");
                emptyShowCloudDateDown.setText("查看" + formatMonthDay(cloudDateList.get(currentPosition)) + "云存");
            }
        } else {
            navigateByPosition = false;
            try {
                String day = selectedDates.get(0);
                Date date = new Date(dateFormat.parse(day).getTime());

                if (BehaviorReporter.shiftDate(date, 2) > System.currentTimeMillis()) {
                    emptyShowCloudDateUp.setText("已经到最新一天");
                } else {
                    emptyShowCloudDateUp.setText("查看下一天云存");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            emptyShowCloudDateDown.setText("查看上一天云存");
        }
    }

    /**
     * Comparing yyyyMMdd strings as integers keeps calendar order. The method returns the first
     * index whose day is earlier than currentDate, or -1 if there is none. With the list newest
     * first, that index is the closest older day.
     */
    private int getPosition() {
        int currentDateInt = Integer.valueOf(currentDate);

        int position = -1;
        for (int i = 0; i < cloudDateList.size(); i++) {
            int temp = Integer.valueOf(cloudDateList.get(i));
            if (temp < currentDateInt) {
                position = i;
                return position;
            }
        }
        return position;
    }

    @Override
    public void onNetworkError() {
        Log.d("devtag", "showError");
        errorLayout.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        moreTimeLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
        refreshButton.requestFocus();
    }

    //收到有云存视频的日期后更新日期列表
    @Override
    public void onCalendarDaysLoaded(List<CalendarDay> days) {
        // Replaces the shared static list. Unless a reload is pending, the adapter only gets the
        // new dates and keeps its current videos.
        hasCloudDates = !days.isEmpty();
        cloudDateList = toDateStrings(days);
        if (fetchRequested) {
            requestVideos(selectedDates);
        } else {
            videoAdapter.updateVideos(cloudVideoList, cloudDateList);
        }
    }


    @Override
    public void onLoadStart() {
        // Both this and onLoadFailed() switch navigation to day stepping. Any pending reload still
        // goes ahead for the current day.
        hasCloudDates = false;
        if (fetchRequested) {
            requestVideos(selectedDates);
        }
    }

    @Override
    public void onLoadFailed() {
        hasCloudDates = false;
        Log.d("devtag", "showFloderEmpty");
        if (fetchRequested) {
            requestVideos(selectedDates);
        }
    }

    private List<String> toDateStrings(List<CalendarDay> days) {
        List<String> dateStrings = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            String year = String.valueOf(days.get(i).getYear());
            String month = String.valueOf(days.get(i).getMonth());
            String day = String.valueOf(days.get(i).getDay());
            // Pads month and day to two digits, so a month of 3 becomes "03". The result matches
            // the yyyyMMdd pattern used by dateFormat and by getPosition().
            if (days.get(i).getMonth() < 10) {
                month = "0" + month;
            }
            if (days.get(i).getDay() < 10) {
                day = "0" + day;
            }
            String date = year + month + day;
            dateStrings.add(date);
        }
        return dateStrings;
    }

    @Override
    public void onUrlReady(String url, String tvCode, String playUrl, String brand) {
        // If either encrypted value is missing, the player gets empty strings for both.
        String encryptKey2 = "";
        String encryptIv2 = "";
        UXVideoAction action = ApiReporter.createVideoAction(deviceCode, 0, tvCode, "");
        // Stores the time elapsed since the action's t11 stamp in t1, and the current time in t21.
        action.t1 = System.currentTimeMillis() - action.t11;
        action.t21 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(encryptKey) && !TextUtils.isEmpty(encryptIv)) {
            String k1 = KeyCodec.decodeSafe("T2xKZGxO");
            String k2 = KeyCodec.decodeSafe("RkpqbEZh");

            // Two secrets are built from KeyCodec values and AppUtils parts and passed together to
            // AesCipher to decrypt the key and iv received at launch.
            String secret1 = AppUtils.interleaveHalves(AppUtils.pickSecret(0) + k1);
            String secret2 = AppUtils.interleaveHalves(AppUtils.pickSecret(1) + k2);

            encryptKey2 = AesCipher.decrypt(encryptKey, secret1, secret2);
            encryptIv2 = AesCipher.decrypt(encryptIv, secret1, secret2);
        }
        VideoPlayerActivity.launch(mContext, deviceCode, url, tvCode, encryptKey2, encryptIv2, playUrl, brand);
    }

    @Override
    public void onUrlError(String playUrl, int errorCode, String errorMessage) {
        // Reports the failed play URL with its code and message, then shows a toast on screen.
        ApiReporter.reportVideoError(deviceCode, 0, playUrl, "", errorCode, errorMessage);
        toastText.setText("没有更多数据了");
        toast.show();
    }

    /**
     * Turns an eight-digit string into a dashed date, for example "12345678" becomes "1234-56-78".
     * The input must have at least eight characters.
     */
    private String formatDate(String dateSource) {
        return dateSource.substring(0, 4) + "-" +
                dateSource.substring(4, 6) + "-" +
                dateSource.substring(6, 8);
    }


    /**
     * Strips one leading zero from the month and the day, so "03" and "07" give "3月7日", while "12"
     * stays "12".
     */
    final String formatMonthDay(String dateSource) {
        String month = dateSource.substring(4, 6);
        String day = dateSource.substring(6, 8);
        if (Integer.valueOf(month) < 10) {
            month = month.substring(1);
        }
        if (Integer.valueOf(day) < 10) {
            day = day.substring(1);
        }
        return month + "月" + day + "日";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list makes any recreated instance finish in onCreate(). cloudDateList is
        // kept and is reused by the next launch.
        cloudVideoList = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Captured before super.dispatchKeyEvent() runs, so the checks below use the focus as it
        // was before this key moves it.
        if (moreCloudHourLayout.isFocused()) {
            hourFocused = true;
        } else {
            hourFocused = false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Makes the hour box focusable again after an up or down press outside it turned
                // that off.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    moreCloudHourLayout.setFocusable(true);
                }
                break;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (hourFocused) {
                        // With hourList [8, 9, 13], up from 8 wraps to 13 and down from 13 wraps
                        // to 8. If currentHour is not in the list, it stays the same. Returning
                        // true keeps the key from also moving focus.
                        int index = hourList.indexOf(currentHour);
                        if(index != -1){
                            if (index == 0) {
                                currentHour = hourList.get(hourList.size() - 1);
                            } else {
                                currentHour = hourList.get(index - 1);
                            }
                        }
                        showHourView.setText("" + currentHour);
                        hourUpView.setImageResource(R.drawable.timeup_onclick);
                        handler.sendEmptyMessage(1);
                        return true;
                    } else {
                        // Turning off focusability before super.dispatchKeyEvent() keeps the focus
                        // move that call makes from landing on the hour box.
                        moreCloudHourLayout.setFocusable(false);
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (hourFocused) {
                        int index = hourList.indexOf(currentHour);
                        if(index != -1){
                            if (index + 1 != hourList.size()) {
                                currentHour = hourList.get(index + 1);
                            } else {
                                currentHour = hourList.get(0);
                            }
                        }
                        showHourView.setText("" + currentHour);
                        hourDownView.setImageResource(R.drawable.timedown_onclick);
                        handler.sendEmptyMessage(1);
                        return true;
                    } else {
                        moreCloudHourLayout.setFocusable(false);
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            // When a key is released, the pressed-arrow images go back to the focused or unfocused
            // images.
            if (hourFocused) {
                hourDownView.setImageResource(R.drawable.timedown_selected);
                hourUpView.setImageResource(R.drawable.timeup_selected);
            } else {
                hourUpView.setImageResource(R.drawable.timeup_unselected);
                hourDownView.setImageResource(R.drawable.timedown_unselected);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * 为RecyclerView设置SectionItem的方法
     * */
    public class HourSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        protected CloudVideoAdapter2 adapter = null;
        protected GridLayoutManager layoutManager = null;

        public HourSpanSizeLookup(CloudVideoAdapter2 adapter, GridLayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            int spanSize = 1;
            if (adapter != null) {
                if (adapter.getItemViewType(position) == CloudVideoAdapter2.TYPE_HEADER) {
                    spanSize = layoutManager.getSpanCount();
                } else if (adapter.getItemViewType(position) == CloudVideoAdapter2.TYPE_MORE) {
                    spanSize = layoutManager.getSpanCount();
                }
            }
            return spanSize;
        }
    }

    // 为RecyclerView Item设置间距
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        int spanCount;
        int spacing;
        CloudVideoAdapter2 adapter;

        GridSpacingDecoration(CloudVideoAdapter2 adapter, int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.adapter = adapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int spanSize = adapter.getSpanSize(position, spanCount);
            int 底部左边距 = getResources().getDimensionPixelOffset(R.dimen.yj_more_video_search_left_space);
            int 底部右边距 = getResources().getDimensionPixelOffset(R.dimen.yj_more_video_search_right_space);
            int item距底部的间距 = getResources().getDimensionPixelOffset(R.dimen.yj_more_video_item_bottom);
            outRect.bottom = spacing;
            // Codes -5 and -4 mirror each other: half spacing on one side, 9 dp on the other, plus
            // the item bottom gap.
            if (-5 == spanSize) {
                outRect.left = spacing / 2;
                outRect.right = BehaviorReporter.dpToPx(mContext, 9.0F);
                outRect.bottom = item距底部的间距;
            } else if (-4 == spanSize) {
                outRect.left = BehaviorReporter.dpToPx(mContext, 9.0F);
                outRect.right = spacing / 2;
                outRect.bottom = item距底部的间距;
            } else if (-6 == spanSize) {
                outRect.left = 底部左边距;
                outRect.bottom = spacing;
                outRect.right = 底部右边距;
            } else if (-7 == spanSize) {
                outRect.left = 底部左边距;
                outRect.top = spacing;
                outRect.bottom = 0;
                outRect.right = 底部右边距;
            } else if (-8 == spanSize) {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.bottom = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.bottom = item距底部的间距;// 所有的item的底部部留一定的间距
            }
        }

    }
}
