/*
 * Shows the photos taken in one year, month or day. onCreate reads the chosen year, month and day
 * from the intent, turns them into a begin/end date range and a PhotoFileRequestParam2, then puts
 * two tabs in a TabManager: a PhotoScreenFragment given the raw dates and a
 * PersonalPhotoMoreFragment given the query param. Only a single chosen day opens the second tab
 * first. EventBus events tagged photo_screen_error_tag drive the empty/error layout, and both
 * refresh routes end in reloadPhotos.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.PersonalPhotoMoreFragment;
import com.cn21.ecloud.tv.activity.fragment.PhotoScreenFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import java.text.DecimalFormat;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 全部照片页面
 */
public class STDStub07 extends BaseActivity {

	  /**
	   * Date range in yyyy-MM-dd HH:mm:ss form; null until parseIntentDates fills it, after which
	   * it goes to the photo fragment and the query param.
	   */
	  String beginDate = null;
	    String endDate = null;
	    /**
	     * Raw intent strings that parseIntentDates zero-pads to two digits for month and day
	     * unless they hold 全部, so setupViews builds the title from the padded form.
	     */
	    String selectedYear;
	    String selectedMonth;
	    String selectedDay;
	    PhotoFileRequestParam2 photoQueryParam;
	    /**
	     * True only when year, month and day are all given; it makes the more tab open first and
	     * is passed to the photo fragment.
	     */
	    Boolean specificDay = false;

	    private TabManager fragmentPager;
	    /**
	     * Tab ids, also used to build the fragment tags, so a fragment the FragmentManager
	     * restored can be found again by its tab.
	     */
	    private final int photoScreenTabId = 101;
	    private final int moreTabId = 102;
	    private TextView titleView;
	    private EmptyOrErrLayout errorView;


	    private TopMusicTip topMusicHelper = new TopMusicTip();
	    private ThemeBackgroundHelper musicPlayer = ThemeBackgroundHelper.getInstance();
	    private RelativeLayout topMusicView;

	    @Override public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.video_screen_activity);
	        // Registers before the views are built so the @Subscriber method can receive events;
	        // onDestroy unregisters.
	        EventBus.getDefault().register(this);
	        // parseIntentDates must run first: initFragments reads the dates, specificDay and
	        // photoQueryParam, and setupViews builds the title from the padded month and day.
	        parseIntentDates();
	        initFragments();
	        setupViews();
	    }

	    /**
	     * Reloads only when the visible tab is the PhotoScreenFragment; while the more tab is
	     * shown it does nothing.
	     */
	    final void reloadPhotos() {
	        BaseFragment frag = fragmentPager.getCurrentFragment();
	        if (frag instanceof PhotoScreenFragment) {
	            PhotoScreenFragment fragment = (PhotoScreenFragment) frag;
	            fragment.reload();
	        }
	    }

	    @Override public void onDestroy() {
	        super.onDestroy();
	        EventBus.getDefault().unregister(this);
	        if(topMusicHelper != null){
	            topMusicHelper.release();
	        }
	    }

	    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean done;
	        switch (keyCode) {
	        // Back finishes the page, posts R.id.album_layout under a main-page tab refresh tag,
	        // and returns false rather than reporting the key as handled.
	        case KeyEvent.KEYCODE_BACK:
	            finish();
	            EventBus.getDefault().post(R.id.album_layout, "action_mainpage_left_tab_refresh_event_bus");
	            done = false;
	            break;
	        default:
	            done = super.onKeyDown(keyCode, event);
	            break;
	        }
	        return done;
	    }

	    /**
	     * Throttled refresh, attached to the error layout only when an empty-result event arrives.
	     */
	    private ThrottledClickListener refreshListener = new RefreshButtonClickListener07(this);

	    private void setupViews() {
	    	if (PlayerState.isDisplayModeTwo()) {
	            findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
	        } else {
	            findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
	        }
	        titleView = (TextView) findViewById(R.id.cloud_photo_title);
	        // Examples with the padded values: year 2020 and month 全部 give 2020年的全部; month 02 with
	        // day 全部 gives 2020年02月; day 05 gives 2020年02月05日的全部图片.
	        String title;
	        if (selectedMonth.equals("全部")) {
	            title = selectedYear + "年的" + selectedMonth;
	        } else if (selectedDay.equals("全部")) {
	            title = selectedYear + "年" + selectedMonth + "月";
	        } else {
	            title = selectedYear + "年" + selectedMonth + "月" + selectedDay + "日的全部图片";
	        }

	        titleView.setText(title);

	        // The error layout starts hidden; its refresh button reloads photos until a showEmpty
	        // event swaps in the throttled listener.
	        errorView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
	        errorView.hide();
	        errorView.setOnRefreshListener(new ReloadClickListener07(this));
	    }


	    private void initFragments() {
	        final ViewGroup content = (ViewGroup) findViewById(R.id.cloud_photos_content_frame);
	        fragmentPager = new TabManager(content, STDStub07.this);

	        // Each fragment is first looked up by tag so an instance restored after recreation is
	        // reused; only a missing one is created with fresh arguments.
	        String photoTag = fragmentTag(photoScreenTabId);
	        BaseFragment photoFragment =
	            (BaseFragment) getSupportFragmentManager().findFragmentByTag(photoTag);

	        String moreTag = fragmentTag(moreTabId);
	        BaseFragment moreFragment =
	            (BaseFragment) getSupportFragmentManager().findFragmentByTag(moreTag);

	        if (photoFragment == null) {
	            photoFragment = new PhotoScreenFragment();
	            Bundle args = new Bundle();
	            args.putString("BeginDate", beginDate);
	            args.putString("EndDate", endDate);
	            args.putBoolean("IspecificDay", specificDay);
	            photoFragment.setArguments(args);
	        }

	        if (moreFragment == null) {
	            moreFragment = new PersonalPhotoMoreFragment();
	            Bundle args = new Bundle();
	            args.putSerializable("Param", photoQueryParam);
	            args.putLong("AlbumId", 0);

	            moreFragment.setArguments(args);
	        }

	        fragmentPager.addTab(photoScreenTabId, photoFragment, photoTag);
	        fragmentPager.addTab(moreTabId, moreFragment, moreTag);

	        // A single day opens the more tab directly; a year or month range opens the photo
	        // screen tab.
	        if (specificDay) {
	            showTab(moreTabId);
	        } else {
	            showTab(photoScreenTabId);
	        }

	        initMusicBar();
	    }

	    private void initMusicBar() {
	        topMusicView = (RelativeLayout) findViewById(R.id.top_music_info);
	        RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.root);
	        // The themed background goes on the music bar before the TopMusicTip helper attaches
	        // to it; onDestroy releases the helper.
	        musicPlayer.applyTopMusicBackground(topMusicView);
	        topMusicHelper.attach(this, mRoot, topMusicView, null);
	    }

	    private void showTab(int tabId) {
	        fragmentPager.selectTab(tabId);
	    }

	    /**
	     * The tag is the class simple name, a fixed infix and the tab id, so tab 101 gets a tag
	     * ending in _101 and each tab's tag differs.
	     */
	    private String fragmentTag(int fragmentNo) {
	        return getClass().getSimpleName() + "2131493040_"
	            + fragmentNo;
	    }

	    private void parseIntentDates() {
	        // Requires extras holding SelectPhotoYear, SelectPhotoMonth and SelectPhotoDay: a
	        // missing bundle or month throws NullPointerException, the day is read only when the
	        // month is not 全部, and a non-numeric month or day throws NumberFormatException.
	        Bundle extras = getIntent().getExtras();
	        selectedYear = extras.getString("SelectPhotoYear");
	        selectedMonth = extras.getString("SelectPhotoMonth");
	        selectedDay = extras.getString("SelectPhotoDay");

	        DecimalFormat df = new DecimalFormat("00");

	        // Whole year: 2020 gives 2020-01-01 00:00:00 to 2020-12-31 23:59:59, and the month and
	        // day stay as given.
	        if (selectedMonth.equals("全部")) {
	            beginDate = selectedYear + "-01-01 00:00:00";
	            endDate = selectedYear + "-12-31 23:59:59";
	        } else if (selectedDay.equals("全部")) {
	            selectedMonth = df.format(Integer.parseInt(selectedMonth));
	            int maxDayInSpecifiedMonth =
	                daysInMonth(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth));

	            beginDate = selectedYear + "-" + selectedMonth + "-01 00:00:00";
	            endDate =
	                selectedYear + "-" + selectedMonth + "-" + maxDayInSpecifiedMonth + " 23:59:59";

	        } else {
	            // Single day: month 3 and day 5 become 03 and 05, giving 2020-03-05 00:00:00 to
	            // 2020-03-05 23:59:59, and specificDay turns on.
	            selectedMonth = df.format(Integer.parseInt(selectedMonth));
	            selectedDay = df.format(Integer.parseInt(selectedDay));
	            specificDay = true;

	            beginDate =
	                selectedYear + "-" + selectedMonth + "-" + selectedDay + " 00:00:00";
	            endDate = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 23:59:59";
	        }

	        // Query for the more tab: the first page of 30 items over the same date range.
	        photoQueryParam = new PhotoFileRequestParam2();
	        photoQueryParam.beginDate = beginDate;
	        photoQueryParam.endDate = endDate;
	        photoQueryParam.phType = 0;
	        photoQueryParam.pageNum = 1;
	        photoQueryParam.fileType = 1L;

	        // In display mode two the family id stays null; otherwise the current family from
	        // FamilyManager scopes the query.
	        if (PlayerState.isDisplayModeTwo()) {
	            photoQueryParam.familyId = null;
	        } else {
	            photoQueryParam.familyId = FamilyManager.getInstance().getCurrentFamilyId();
	        }

	        photoQueryParam.pageSize = 30;
	    }

	    /**
	     * Returns 28 to 31 for months 1 to 12 and 0 for any other month; for example 2000 and 2024
	     * are leap years, so February has 29 days, while 1900 is not, so it has 28.
	     */
	    private int daysInMonth(int year, int month) {
	        boolean isLeapYear;
	        int monthIndex = 0;
	        /*
	         * The year number must be divisible by 4, and must not be divisible by 100
	         * unless it is also divisible by 400.
	         */
	        isLeapYear =
	            (((year % 4) == 0) && ((year % 100) != 0)) || ((year % 400) == 0);
	        switch (month) {
	            case 1:
	            case 3:
	            case 5:
	            case 7:
	            case 8:
	            case 10:
	            case 12:
	                monthIndex = 31;
	                break;
	            case 2:
	                monthIndex = isLeapYear ? 29 : 28;
	                break;
	            case 4:
	            case 6:
	            case 9:
	            case 11:
	                monthIndex = 30;
	                break;
	        }
	        return monthIndex;
	    }

	    /**
	     * Runs on the main thread: show gives the refresh error, showEmpty sets the empty tip and
	     * error image and swaps in the throttled refresh listener, hide shows the title and hides
	     * the layout; other strings, and any event arriving while finishing, are ignored.
	     */
	    @Subscriber(mode = ThreadMode.MAIN, tag = "photo_screen_error_tag") public void onEventMainThread(
	            String event) {
	        titleView = (TextView) findViewById(R.id.cloud_photo_title);
	        if (!isFinishing()) {
	            if ("show".equals(event)) {
	                errorView.showRefreshError();
	            } else if ("showEmpty".equals(event)) {
	                errorView.setEmptyTipsTitle(getString(R.string.video_screen_empty_tips));
	                errorView.showErrorImage(R.drawable.error_and_refresh_tip);
	                errorView.setOnRefreshListener(refreshListener);
	            } else if ("hide".equals(event)) {
	                titleView.setVisibility(View.VISIBLE);
	                errorView.hide();
	            }
	        }
	    }
	}
