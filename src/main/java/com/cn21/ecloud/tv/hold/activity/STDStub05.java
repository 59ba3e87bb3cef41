/*
 * Shows the full video list of one app-store category. The serialized AppStoreVideoList from the
 * intent supplies the title, taken from its first entry's categoryName, and is handed to an
 * AppStoreVideoListMoreFragment. A theme background, a top music bar and an empty/error panel are
 * set up around the list. Strings posted on EventBus under the tag STDStub05 show the
 * video-not-found panel or hide it, and refreshFragment asks the fragment to refresh.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.AppStoreVideoList;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.AppStoreVideoListMoreFragment;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class STDStub05 extends BaseActivity{
	private EmptyOrErrLayout emptyView;
	private AppStoreVideoList videoList;
	private AppStoreVideoListMoreFragment listFragment;
	private RelativeLayout musicInfoView;
	private ThemeBackgroundHelper viewStyler = ThemeBackgroundHelper.getInstance();
	private TopMusicTip musicBarHelper = new TopMusicTip();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_store_video_more_layout);
		// Read before initViews, which takes the title from it, and before initFragment, which
		// passes it to the fragment.
		videoList=(AppStoreVideoList) getIntent().getSerializableExtra("AppStoreVideoList");
		EventBus.getDefault().register(this);
		initViews();
		initFragment();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化标题
		TextView titleText = (TextView) findViewById(R.id.cloud_video_title);
		// The list must be non-empty; only the first item's category name is shown.
		titleText.setText(videoList.list.get(0).categoryName);
		// 初始化音乐控制条
		initMusicBar();
		// 加载背景
		if (PlayerState.isDisplayModeTwo()) {
			findViewById(R.id.root).setBackgroundResource(
					R.drawable.personal_cloud_bg);
		} else {
			findViewById(R.id.root).setBackgroundResource(
					R.drawable.main_page_bg);
		}
		emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
		emptyView.hide();
		emptyView.setEmptyTipsFormatted("视频");
		emptyView.setOnRefreshListener(new ReloadClickListener05(this));
	}
	/**
	 * 刷新当前的Fragment
	 */
	final void refreshFragment() {
		// initFragment assigns listFragment on both of its branches, so this works once onCreate
		// has run.
		listFragment.refresh();
	}
	/**
	 * 初始化音乐控制条
	 */
	private void initMusicBar() {
		musicInfoView = (RelativeLayout) findViewById(R.id.top_music_info);
		// 应用顶部音乐条背景
		viewStyler.applyTopMusicBackground(musicInfoView);
		RelativeLayout musicControlView = (RelativeLayout) findViewById(R.id.root);
		musicBarHelper.attach(this, musicControlView, musicInfoView, null);
	}
	private void initFragment() {
		
		boolean isNeedCommit = false;
		String tag = getFragmentTag();
		Fragment result = getSupportFragmentManager().findFragmentByTag(tag);

		// Only a newly created fragment is added here. One found by tag was restored with the
		// activity and is already attached. listFragment is assigned on both paths.
		if (result == null) {
			result = new AppStoreVideoListMoreFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("AppStoreVideoList",videoList);
			result.setArguments(bundle);
			isNeedCommit = true;
		}
		listFragment = (AppStoreVideoListMoreFragment) result;
		if (isNeedCommit) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.cloud_photos_content_frame, result, tag);
			// Commits even if the state was already saved instead of throwing; in that case the
			// add can be lost when the activity is later restored.
			transaction.commitAllowingStateLoss();
		}
	}
	private String getFragmentTag() {
		// There is no index suffix because this activity holds one fragment; the tag is stable
		// across recreation, so the lookup in initFragment finds a restored fragment.
		return getClass().getSimpleName() + R.id.content_frame;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(musicBarHelper != null){
			// Pairs with attach in initMusicBar.
			musicBarHelper.release();
		}
	}
	@Subscriber(mode = ThreadMode.MAIN, tag = "STDStub05")
	public void onEventMainThread(String tag) {
		// Dropped once the activity is finishing; strings other than video_show and video_hide are
		// ignored.
		if (isFinishing()) {
			return;
		}
		if ("video_show".equals(tag)) {
			emptyView.showVideoNotFound();
		}else if("video_hide".equals(tag)){
			emptyView.hide();
		}
	}
	
}
