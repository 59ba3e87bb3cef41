/*
 * Deprecated two-tab photo screen: tab 1 holds a PersonalPhotoFragment and tab 2 a
 * PersonalPhotoMoreFragment set up to list media, both switched through a TabManager over one
 * container. currentTab tracks the selection. It decides the sort-title colours and which sort
 * header takes focus when the empty overlay appears. Key-ups for centre/enter and up/down are
 * forwarded to the current fragment only when it is a PersonalPhotoFragment. String events on
 * EventBus tagged "PhotoTabActivity" show or hide the overlay. refreshPhotos and onSortChanged act
 * on whichever fragment is current.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.fragment.BaseFragment;
import com.cn21.ecloud.tv.activity.fragment.PersonalPhotoFragment;
import com.cn21.ecloud.tv.activity.fragment.PersonalPhotoMoreFragment;
import com.cn21.ecloud.tv.activity.fragment.tab.TabManager;
import com.cn21.ecloud.tv.loader.ListMediaRequestParam;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.util2.Analytics;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@Deprecated
public class PhotoTabActivity extends BaseActivity {
	
	/**
	 * Tab ids, also used as the suffix of each fragment's tag.
	 */
	private final int firstTabId = 1;
	private final int secondTabId = 2;
	/**
	 * The selected tab id. Package-visible and read by the colour and focus logic.
	 */
	int currentTab;
	
	RelativeLayout timeSortLayout;
	RelativeLayout nameSortLayout;
	
	private TextView timeSortTitle;
	private TextView nameSortTitle;
	
	private ImageView timeSortIcon;
	private ImageView nameSortIcon;
	
	private LinearLayout sortTitleContainer;
	
	private TabManager fragmentSwitcher;
	private EmptyOrErrLayout emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.picture_list_container_fragment);

		EventBus.getDefault().register(this);

		// setupTabs sets currentTab again, and then selectTab sets it to firstTabId.
		currentTab = firstTabId;

		setupTabs(currentTab);
		
		// The overlay and the views must be ready before updateSortTitleColors, which dereferences
		// the title views.
		setupEmptyView();
		initViews();
		updateSortTitleColors();
		
		Analytics.trackCustomEvent(this, "open_photo_module", null, null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setupTabs(int defaultSelected) {
		currentTab = defaultSelected;
		ViewGroup container = (ViewGroup) findViewById(R.id.cloud_photos_content_frame);
		
		fragmentSwitcher = new TabManager(container, PhotoTabActivity.this);
		
		String firstFragmentTag = getFragmentTag(firstTabId);
		// A fragment restored under its tag is reused, so recreation does not build a second
		// instance.
		BaseFragment firstFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(firstFragmentTag);
		if (firstFragment == null) {
			firstFragment = new PersonalPhotoFragment();
		}
		fragmentSwitcher.addTab(firstTabId, firstFragment, firstFragmentTag);
		
		String secondFragmentTag = getFragmentTag(secondTabId);
		BaseFragment secondFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(secondFragmentTag);
		if (secondFragment == null) {
			secondFragment = new PersonalPhotoMoreFragment();
			
			// Only a new second fragment gets arguments; a restored one keeps the arguments it was
			// saved with.
			ListMediaRequestParam listRequestParam = new ListMediaRequestParam();
			listRequestParam.mediaType = 1;
			listRequestParam.iconOption = 5;
			listRequestParam.orderBy = 1;
			listRequestParam.descending = false;
			listRequestParam.pageNum = 1;
			listRequestParam.pageSize = 30;
			PhotoFileRequestParam2 explorerPhotoParam = new PhotoFileRequestParam2();
			explorerPhotoParam.listMediaParam = listRequestParam;
			// Page number and size are copied from the list param, so both objects agree on page 1
			// and size 30.
			explorerPhotoParam.pageNum = listRequestParam.pageNum;
			explorerPhotoParam.pageSize = listRequestParam.pageSize;
			Bundle bundle = new Bundle();
			bundle.putSerializable("Param", explorerPhotoParam);
			secondFragment.setArguments(bundle);
		}
		fragmentSwitcher.addTab(secondTabId, secondFragment, secondFragmentTag);
		
		// The screen always opens on the first tab. defaultSelected only sets currentTab, which
		// selectTab then overwrites.
		selectTab(firstTabId);
	}
	
	private void setupEmptyView() {
		emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
		emptyView.hide();
		emptyView.setEmptyTipsFormatted("图片");
		emptyView.setOnRefreshListener(new PhotoTabClickListener(this));
	}
	
	@Subscriber(mode = ThreadMode.MAIN, tag = "PhotoTabActivity")
	public void onEventMainThread(String msg) {
		if(isFinishing()){
			return ;
		}
		
		// Showing the overlay also moves focus to the sort header for the current tab: the time
		// header on tab 1, otherwise the name header.
		if ("show".equals(msg)) {
			emptyView.showEmpty();
			if (currentTab == firstTabId) {
				timeSortLayout.requestFocus();
			} else {
				nameSortLayout.requestFocus();
			}
		} else if ("hide".equals(msg)) {
			emptyView.hide();
		}
	}
	
	/**
	 * currentTab is updated before the switch so the colour and focus logic read the new tab.
	 */
	final void selectTab(int tabIndex) {
		currentTab = tabIndex;
		fragmentSwitcher.selectTab(currentTab);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Centre/enter and up/down are forwarded to the fragment, and the default key-up handling
		// still runs afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			onEnterKey();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			onScrollKey();
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	private void onScrollKey() {
		Logger.d("PhotoTabActivity", "onKeyScroll");
		BaseFragment fragment = fragmentSwitcher.getCurrentFragment();
		if (fragment instanceof PersonalPhotoFragment) {
			((PersonalPhotoFragment) fragment).onKeyScroll();
		}
	}
	
	/**
	 * After a sort change, focus goes back into the current fragment, and the call differs per
	 * fragment type.
	 */
	private void notifyFragmentSortChanged() {
		BaseFragment fragment = fragmentSwitcher.getCurrentFragment();
		if (fragment instanceof PersonalPhotoFragment) {
			((PersonalPhotoFragment) fragment).requestFirstFocus();
		} else if (fragment instanceof PersonalPhotoMoreFragment) {
			((PersonalPhotoMoreFragment) fragment).focusSelectedItem();
		}
	}
	
	/**
	 * Returns false for any fragment other than PersonalPhotoFragment.
	 */
	private boolean onEnterKey() {
		Logger.d("PhotoTabActivity", "onEnterClick");
		BaseFragment fragment = fragmentSwitcher.getCurrentFragment();
		if (fragment instanceof PersonalPhotoFragment) {
			return ((PersonalPhotoFragment) fragment).onEnterClick();
		}
		
		return false;
	}

	/**
	 * The two fragment types reload through different methods: fetchData or reload.
	 */
	final void refreshPhotos() {
		BaseFragment fragment = fragmentSwitcher.getCurrentFragment();
		if (fragment instanceof PersonalPhotoFragment) {
			((PersonalPhotoFragment) fragment).fetchData();
		} else if (fragment instanceof PersonalPhotoMoreFragment) {
			((PersonalPhotoMoreFragment) fragment).reload();
		}
		
		Analytics.trackCustomEvent(PhotoTabActivity.this, "refresh_photo_list_manual", null, null);
	}
	
	private void initViews() {
		nameSortLayout = (RelativeLayout) findViewById(R.id.picture_name_sort_tv);
		timeSortLayout = (RelativeLayout) findViewById(R.id.picture_time_sort_tv);
		
		nameSortTitle = (TextView) findViewById(R.id.picture_name_sort_title);
		timeSortTitle = (TextView) findViewById(R.id.picture_time_sort_title);
		
		nameSortIcon = (ImageView) findViewById(R.id.picture_name_sort_iv);
		timeSortIcon = (ImageView) findViewById(R.id.picture_time_sort_iv);
		
		sortTitleContainer = (LinearLayout) findViewById(R.id.picture_title_name_or_time);
		
		// A global focus listener on the sort header container sees focus moves between the two
		// headers.
		sortTitleContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(new PhotoTabFocusListener(PhotoTabActivity.this));
	}

	final void onSortChanged(int sortType) {
		// sortType 1 is logged as a time sort, and any other value as a name sort.
		if (sortType == 1) {
			Analytics.trackCustomEvent(PhotoTabActivity.this, "tab_photo_time_list_sort", null, null);
		} else {
			Analytics.trackCustomEvent(PhotoTabActivity.this, "tab_photo_name_list_sort", null, null);
		}

		// The colours follow currentTab, not sortType.
		updateSortTitleColors();
		notifyFragmentSortChanged();
	}
	
	private void updateSortTitleColors() {
		// The active tab's header title gets the full text colour and the other one the 50alpha
		// colour.
		if (currentTab == firstTabId) {
			nameSortTitle.setTextColor(getResources().getColor(R.color.music_playing_page_text_50alpha));
			timeSortTitle.setTextColor(getResources().getColor(R.color.music_playing_page_text));
		} else {
			nameSortTitle.setTextColor(getResources().getColor(R.color.music_playing_page_text));
			timeSortTitle.setTextColor(getResources().getColor(R.color.music_playing_page_text_50alpha));
		}
	}

	private String getFragmentTag(int position) {
		// For example, position 2 gives the class simple name, then the layout id digits, then
		// "_2".
		return getClass().getSimpleName() + R.layout.cloud_album_layout + "_" + position;
	}
}
