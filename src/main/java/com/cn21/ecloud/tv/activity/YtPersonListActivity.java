/*
 * Lists the photos for one class chosen on an earlier screen, reading a FileRequestParam from the
 * intent; without it, the screen shows a toast and finishes. It hosts a single SmartPhotoFragment
 * tab through TabManager and binds a top music info bar. Status strings posted on the event bus
 * under the "photo_error_tag" tag switch an EmptyOrErrLayout between error, empty and hidden. Its
 * refresh action reloads the current fragment.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.sdk.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.SmartPhotoFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.FileRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class YtPersonListActivity extends BaseActivity {
	private final String TAG = "YtPersonListActivity";

	private TabManager fragmentSwitcher;

	private int currentTab;
	
	private final int defaultTab = 1;

	private String classId;
	/**
	 * 用于加载失败和列表为空时的提示
	 */
	private EmptyOrErrLayout emptyView;

	private FileRequestParam requestParam;
	
	private TextView titleView;
	
	private ThemeBackgroundHelper musicInfoController = ThemeBackgroundHelper.getInstance();
	
	private TopMusicTip musicInfoBinder = new TopMusicTip();
	
	private String mClassName;
	
	private RelativeLayout musicInfoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yt_photo_list_layout);
		Intent intent = getIntent();
		requestParam = (FileRequestParam) intent.getSerializableExtra("YtFileRequestParam");
		if (requestParam != null) {
			classId = requestParam.classId;
			mClassName = requestParam.cityName;
			// Registration happens only after the parameter check passes, so events are received
			// only on a valid screen.
			EventBus.getDefault().register(this);
			currentTab = defaultTab;
			showTab(currentTab);
			initTitleAndEmpty();
		} else {
			Logger.e(TAG, "error !!!! param is null");
			Analytics.showShortToast(ApplicationEx.app, "参数错误");
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (musicInfoBinder != null) {
			musicInfoBinder.release();
		}
	}

	private void showTab(int targetTab) {
		currentTab = targetTab;
		ViewGroup parent = (ViewGroup) findViewById(R.id.cloud_photos_content_frame);
		fragmentSwitcher = new TabManager(parent, this);
		// The tab id is fixed at 1, whatever targetTab holds; currentTab is set to targetTab
		// before the tab is selected.
		int tabID = 1;
		String tagName = tagFor(tabID);
		FragmentManager mgr = getSupportFragmentManager();
		// A fragment already held by the FragmentManager under the same tag, such as one restored
		// after recreation, is reused rather than duplicated.
		BaseFragment fragment = (BaseFragment) mgr.findFragmentByTag(tagName);
		if (fragment == null) {
			fragment = new SmartPhotoFragment();
			Bundle args = new Bundle();
			args.putSerializable("YtFileRequestParam", requestParam);
			fragment.setArguments(args);
		}
		fragmentSwitcher.addTab(tabID, fragment, tagName);
		selectTab(tabID);
		setupMusicInfo();
	}

	private void setupMusicInfo() {
		musicInfoView = ((RelativeLayout) findViewById(R.id.top_music_info));
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
		musicInfoController.applyTopMusicBackground(musicInfoView);
		musicInfoBinder.attach(this, rootView, musicInfoView, null);
	}

	private void initTitleAndEmpty() {
		if (PlayerState.isDisplayModeTwo()) {
			findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
		} else {
			findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
		}
		titleView = ((TextView) findViewById(R.id.cloud_photo_title));
		// Uses a placeholder title when the request carries no cityName.
		String szShow = (mClassName != null) ? (mClassName) : "所选人物";
		titleView.setText(szShow);
		emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
		emptyView.hide();
		emptyView
				.setOnRefreshListener(new YtPersonListRefreshClick(this));
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "photo_error_tag")  
	public void onEventMainThread(String state) {
		// Looked up again on each event before use.
		titleView = ((TextView) findViewById(R.id.cloud_photo_title));
		if (isFinishing()) {
			return;
		}
		// "show" gives the refresh error, "empty" picks a tip by bigClassId (location, things, or
		// the person default), "hide" restores the title; any other string is ignored.
		if ("show".equals(state)) {
			emptyView.setEmptyTipsTitle("加载失败，刷新一下");
			emptyView.showRefreshError();
		} else if ("empty".equals(state)) {
			String szShow = getString(R.string.yt_person_empty_tips);
			if (requestParam != null) {
				if(requestParam.bigClassId.equals(ClientConfig.locationTag)) {
					szShow = getString(R.string.yt_city_empty_tips);
				}else if(requestParam.bigClassId.equals(ClientConfig.thingsTag)) {
					
					szShow = getString(R.string.yt_things_empty_tips);
				}
			}
			emptyView.setEmptyTipsTitle(szShow);
			emptyView.showEmpty();
		} else if ("hide".equals(state)) {
			titleView.setVisibility(View.VISIBLE);
			emptyView.hide();
		}
	}

	private void selectTab(int tab) {
		fragmentSwitcher.selectTab(tab);
		currentTab = tab;
	}

	final void refreshCurrentFragment() {
		// Only a SmartPhotoFragment is reloaded; any other current fragment is left alone.
		BaseFragment fragment = fragmentSwitcher.getCurrentFragment();
		if (fragment instanceof SmartPhotoFragment) {
			((SmartPhotoFragment) fragment).loadData();
		}
	}

	private String tagFor(int tabId) {
		// The tag is the simple class name, then the content frame's integer resource id, then "_"
		// and the tab id, so it stays stable across recreation.
		return getClass().getSimpleName() + R.id.cloud_photos_content_frame + "_" + tabId;
	}
}
