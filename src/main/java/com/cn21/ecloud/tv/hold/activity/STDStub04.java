/*
 * Shows one year's or one month's photos or videos in a single fragment, surrounded by a title, a
 * theme background, an empty/error panel and a top music bar. onCreate reads the year, month and
 * type from the intent extras and turns them into begin and end timestamp strings. It passes those
 * strings to a PhotoDateSelectFragment (type 1, the default) or a VideoScreenFragment (any other
 * type), which is held in a TabManager. Strings posted on EventBus under the tag
 * video_screen_error_tag show or hide the panel, and refreshFragment reloads whichever fragment is
 * current.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.PhotoDateSelectFragment;
import com.cn21.ecloud.tv.activity.fragment.VideoScreenFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;

import java.text.DecimalFormat;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class STDStub04 extends BaseActivity {
	private TextView titleView;
	private RelativeLayout musicInfoView;
	/**
	 * Year and month as passed in; parseIntentExtras rewrites the month to two digits unless it is
	 * 全部.
	 */
	String selectedYear;
	String selectedMonth;
	/**
	 * Range bounds in the form 2020-02-01 00:00:00, built in parseIntentExtras and handed to the
	 * new fragment as BeginDate and EndDate.
	 */
	String beginDate=null,endDate=null;
	private TabManager fragmentSwitcher;
	private EmptyOrErrLayout emptyView;
	/**
	 * 1 selects the photo fragment and photo wording, and any other value selects video. It is
	 * overwritten from the timefilterfrom extra, which also defaults to 1.
	 */
	private int timeFilterType=1;
	/**
	 * Tab ids registered with TabManager, also used as suffixes of the fragment tags.
	 */
	private final int videoTabId=10;
	private final int photoTabId=11;
	private TopMusicTip musicBarHelper = new TopMusicTip();
	private ThemeBackgroundHelper viewStyler = ThemeBackgroundHelper.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_screen_activity);
		EventBus.getDefault().register(this);
		// Extras must be parsed first: initFragment needs the type and date bounds, and initViews
		// builds the title from the year and month.
		parseIntentExtras();
		initFragment();
		initViews();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops delivering to a destroyed
		// activity; the music bar attached in initMusicBar is released as well.
		EventBus.getDefault().unregister(this);
		if(musicBarHelper != null){
			musicBarHelper.release();
		}
	}
	private void initViews() {
		// 加载背景
		if (PlayerState.isDisplayModeTwo()) {
			findViewById(R.id.root).setBackgroundResource(
					R.drawable.personal_cloud_bg);
		} else {
			findViewById(R.id.root).setBackgroundResource(
					R.drawable.main_page_bg);
		}

		titleView = (TextView) findViewById(R.id.cloud_photo_title);
		String title = null;
		// The month is already two-digit here, so year 2020 with month 2 gives 2020年02月 followed
		// by the photo or video suffix.
		if(selectedMonth.equals("全部")){
			title = selectedYear+"年";
		}else{
			title = selectedYear+"年"+selectedMonth+"月";
		}
		if(timeFilterType==1){
			title+="的全部照片";
			titleView.setText(title);
		}else{
			title+="的全部视频";
			titleView.setText(title);
		}
		emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
		emptyView.hide();
		// This listener stays on the panel until a showEmpty event swaps in refreshListener.
		emptyView.setOnRefreshListener(new ReloadClickListener04(this));
	}
	
	/**
	 * 刷新当前的Fragment
	 */
	final void refreshFragment() {
		// Dispatches by the runtime type of the current tab's fragment; any other type, or no
		// fragment, is left untouched.
		BaseFragment fragment = fragmentSwitcher.getCurrentFragment();

		if (fragment instanceof VideoScreenFragment) {
			VideoScreenFragment videoFragment = (VideoScreenFragment) fragment;
			videoFragment.reload();
		}else if(fragment instanceof PhotoDateSelectFragment){
			PhotoDateSelectFragment photoFragment = (PhotoDateSelectFragment) fragment;
			photoFragment.reloadPhotos();
		}
	}

	private void initFragment() {
		ViewGroup contentFrame = (ViewGroup) findViewById(R.id.cloud_photos_content_frame);
		fragmentSwitcher = new TabManager(contentFrame, this);
		if(timeFilterType==1){
			//照片
			String tag = getFragmentTag(photoTabId);
			// A fragment found under this tag is reused as it is and keeps the arguments it was
			// first created with; only a newly built one receives the current dates.
			BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentByTag(tag);
			if (fragment == null){
				fragment=new PhotoDateSelectFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BeginDate", beginDate);
				bundle.putString("EndDate", endDate);
				fragment.setArguments(bundle);
			}
			// Registering the tab and then selecting it puts the fragment on screen; the music bar
			// is set up after either branch.
			fragmentSwitcher.addTab(photoTabId, fragment, tag);
			showFragment(photoTabId);
		}else{
			//视频
			String tag = getFragmentTag(videoTabId);
			BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
					.findFragmentByTag(tag);
			if (fragment == null){
				fragment=new VideoScreenFragment();
				Bundle bundle = new Bundle();
				bundle.putString("BeginDate", beginDate);
				bundle.putString("EndDate", endDate);
				fragment.setArguments(bundle);
			}
			fragmentSwitcher.addTab(videoTabId, fragment, tag);
			showFragment(videoTabId);
		}
		initMusicBar();
	}
	
	private String getFragmentTag(int index) {
		// For the photo tab this is the simple class name, then the integer value of
		// R.id.content_frame, then _11, so it is the same across recreation.
		String activityTag = getClass().getSimpleName() + R.id.content_frame;
		return activityTag + "_" + index;
	}
	private void showFragment(int index) {
		fragmentSwitcher.selectTab(index);
	}
	private void initMusicBar() {
		musicInfoView = (RelativeLayout) findViewById(R.id.top_music_info);
		RelativeLayout musicControlView = (RelativeLayout) findViewById(R.id.root);
		// 应用顶部音乐条背景
		viewStyler.applyTopMusicBackground(musicInfoView);
		// root must be a RelativeLayout for the cast above; this helper is released in onDestroy.
		musicBarHelper.attach(this, musicControlView, musicInfoView, null);
	}
	private void parseIntentExtras() {
		// Requires extras holding SelectYear and SelectMonth, where the month is either 全部 or an
		// integer string.
		Bundle bundle = getIntent().getExtras();
		selectedYear = bundle.getString("SelectYear");
		selectedMonth = bundle.getString("SelectMonth");
		timeFilterType = bundle.getInt("timefilterfrom",1);
		DecimalFormat df = new DecimalFormat("00");
		// 全部 spans the whole year, e.g. 2020 gives 2020-01-01 00:00:00 to 2020-12-31 23:59:59.
		if(selectedMonth.equals("全部")){
			beginDate=selectedYear+"-01-01 00:00:00";
			endDate=selectedYear+"-12-31 23:59:59";
		}else{
			// Worked case: year 2020, month 2 becomes 02 and has 29 days, giving 2020-02-01
			// 00:00:00 to 2020-02-29 23:59:59. Months 1 to 12 have at least 28 days, so the day
			// needs no padding.
			selectedMonth =df.format(Integer.parseInt(selectedMonth));
			int tmpDays = getDaysInMonth(Integer.parseInt(selectedYear),Integer.parseInt(selectedMonth));
			beginDate=selectedYear+"-"+selectedMonth+"-01 00:00:00";
			endDate=selectedYear+"-"+selectedMonth+"-"+tmpDays+" 23:59:59";
		}
	}
	private int getDaysInMonth(int year, int month) {
		// Starts from February's length: 29 in a Gregorian leap year such as 2024, but 28 for 1900
		// (divisible by 100, not by 400). Case 2 keeps this value and every other month overwrites
		// it.
		int tmpDays = 28;
		if(year%4 == 0 && year%100!=0
		|| year%400==0){
			tmpDays = 29;
		}
		switch(month){
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			tmpDays = 31;
			break;
		case 2:
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			tmpDays = 30;
			break;
		default:
			// Months outside 1 to 12 give 0.
			tmpDays = 0;
			break;
		}
		return tmpDays;
	}
	@Subscriber(mode = ThreadMode.MAIN, tag = "video_screen_error_tag")
	public void onEventMainThread(String tag) {
		titleView = (TextView) findViewById(R.id.cloud_photo_title);
		// Events arriving while the activity is finishing are dropped; strings other than the
		// three below are ignored.
		if (isFinishing()) {
			return;
		}
		if ("show".equals(tag)) {
			emptyView.showRefreshError();
		} else if ("showEmpty".equals(tag)) {
			// The empty tip follows the same photo/video choice as the title.
			if(timeFilterType==1){
				emptyView.setEmptyTipsTitle(getString(R.string.time_sort_photo_empty_tips));
			}else{
				emptyView.setEmptyTipsTitle(getString(R.string.video_screen_empty_tips));
			}
			emptyView.showErrorImage(R.drawable.error_and_refresh_tip);
			emptyView.setOnRefreshListener(refreshListener);
		} else if ("hide".equals(tag)) {
			titleView.setVisibility(View.VISIBLE);
			emptyView.hide();
		}
	}
	
	/**
	 * Created with the instance, so it already exists when a showEmpty event installs it on the
	 * panel.
	 */
	private ThrottledClickListener refreshListener = new RefreshButtonClickListener04(this);
}
