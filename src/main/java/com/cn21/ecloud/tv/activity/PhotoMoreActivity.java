/*
 * Shows all photos for one request, such as one date, in a single PersonalPhotoMoreFragment under
 * a title built from the request's begin date. The request comes from the intent's "Param" extra
 * or defaults to today, and it goes to the fragment with the "AlbumId" extra as arguments. String
 * events posted on EventBus with the tag "PhotoMoreActivity" switch the empty/error overlay.
 * refreshPhotos reloads the fragment. Registration in onCreate is paired with unregistration in
 * onDestroy, which also releases the top music bar.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.PersonalPhotoMoreFragment;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam2;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.MoreMenu;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.DateUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PhotoMoreActivity extends BaseActivity {

	private PersonalPhotoMoreFragment photoMoreFragment;
	private long albumId;

	private MoreMenu popupDialog;
	
	private EmptyOrErrLayout emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_album_layout);
		
		// Without a passed request, the default covers all of today from 00:00:00 to 23:59:59,
		// page 1 with 30 items per page and phType 0.
		PhotoFileRequestParam2 moreRequestParam = (PhotoFileRequestParam2) getIntent().getSerializableExtra("Param");
		if(moreRequestParam==null){
			moreRequestParam = new PhotoFileRequestParam2();
			String today = DateUtil.todayDateString();
			moreRequestParam.beginDate = today + " 00:00:00";
			moreRequestParam.endDate = today + " 23:59:59";
			moreRequestParam.phType = 0;
			moreRequestParam.pageNum = 1;
			moreRequestParam.pageSize = 30;
		}
		
		// Defaults to 0 when the extra is absent, and is passed to the fragment unchanged.
		albumId = getIntent().getLongExtra("AlbumId", 0);
		
		// Registered before the fragment is created, so this activity is already subscribed when
		// the fragment is added.
		EventBus.getDefault().register(this);
		
		setupTitle(moreRequestParam);
		showPhotoFragment(moreRequestParam);
	}

	private void setupTitle(PhotoFileRequestParam2 moreRequestParam) {
		TextView titleText = (TextView) findViewById(R.id.cloud_photo_title);
		// The first ten characters of beginDate go to friendlyDate, so beginDate must be at least
		// ten characters long or substring throws.
		String dateCategoryStr = DateUtil.friendlyDate(moreRequestParam.beginDate.substring(0, 10));
		String title = dateCategoryStr + "的全部图片";
		titleText.setText(title);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.photo_more_title_margin_bottom);
		
		// The root background depends on the player's display mode.
		if (PlayerState.isDisplayModeTwo()) {
			
			findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
		} else {
			findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
		}
		
		// The overlay starts hidden and is only shown by the EventBus events below.
		emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
		emptyView.hide();
		emptyView.setEmptyTipsFormatted("图片");
		emptyView.setOnRefreshListener(new PhotoMoreClickListener(PhotoMoreActivity.this));
	}

	private RelativeLayout topMusicInfoLayout;
	/**
	 * Both music helpers are created with the activity but only wired to views in setupMusicBar.
	 */
	private ThemeBackgroundHelper musicPlayerManager = ThemeBackgroundHelper.getInstance();
	private TopMusicTip musicPlayerController = new TopMusicTip();

	private void setupMusicBar() {
		topMusicInfoLayout = (RelativeLayout) findViewById(R.id.top_music_info);
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root);
		musicPlayerManager.applyTopMusicBackground(topMusicInfoLayout);
		musicPlayerController.attach(this, rootLayout, topMusicInfoLayout,null);
	}

	/**
	 * photoMoreFragment is assigned in showPhotoFragment during onCreate, so this must not run
	 * before onCreate.
	 */
	final void refreshPhotos() {
		photoMoreFragment.refresh();
		
		Analytics.trackCustomEvent(PhotoMoreActivity.this, "refresh_photo_list_manual", null, null);
	}

	private void showPhotoFragment(PhotoFileRequestParam2 moreRequestParam) {
		String tag = getFragmentTag();
		boolean fragmentNew = false;
		// A fragment restored under the same tag is reused and not re-added. photoMoreFragment is
		// assigned on both paths.
		Fragment newFragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (newFragment == null) {
			newFragment = new PersonalPhotoMoreFragment();
			fragmentNew = true;

			Bundle bundle = new Bundle();
			bundle.putSerializable("Param", moreRequestParam);
			bundle.putLong("AlbumId", albumId);
			newFragment.setArguments(bundle);
		}
		photoMoreFragment = (PersonalPhotoMoreFragment) newFragment;
		// Only a newly created fragment is added. commitAllowingStateLoss still commits after
		// state has been saved, at the cost of possibly losing the add on a later restore.
		if (fragmentNew) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.cloud_photos_content_frame, newFragment, tag);
			ft.commitAllowingStateLoss();
		}
		
		// The music bar is attached after the fragment setup, on both the new-fragment and the
		// restored-fragment paths.
		setupMusicBar();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.d("PhotoMoreActivity", "onKeyUp keyCode:" + keyCode + ", " + "keyEvent:" + event.toString());

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open popup menu and only leaves the screen when none is showing.
		if(popupDialog != null){
			dismissPopup();
		}else{
			super.onBackPressed();
		}
	}
	
	private void dismissPopup() {
		if(popupDialog != null){
			popupDialog.dismiss();
			popupDialog = null;
		}
	}

	private String getFragmentTag() {
		// The tag is the class simple name followed by the digits of the layout resource id, so it
		// stays the same across recreation and lets the restored fragment be found.
		return getClass().getSimpleName() + R.layout.cloud_album_layout;
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "PhotoMoreActivity")
	public void onEventMainThread(String msg) {
		// Events that arrive while finishing are dropped so the overlay is not touched during
		// teardown.
		if(isFinishing()){
			return ;
		}
		
		// Only "show", "hide" and "error" are handled; any other string is ignored.
		if ("show".equals(msg)) {
			emptyView.showEmpty();
		} else if ("hide".equals(msg)) {
			emptyView.hide();
		} else if ("error".equals(msg)) {
			emptyView.showRefreshError();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered first so that no event is delivered while the activity is being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();

		if (musicPlayerController != null) {
			musicPlayerController.release();
		}
	}

}
