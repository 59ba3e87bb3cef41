/*
 * Hosts a PersonalVideoMoreFragment listing videos for one of three modes chosen by intent extras:
 * a day's uploads, the last-played record, or a store album. onCreate reads the request parameters
 * and both mode flags, registers with the default EventBus, then sets the title, background, music
 * tip and empty/error view. After that it attaches the fragment with arguments for the active
 * mode. String events posted with the tag "VideoListActivity" switch the empty/error view.
 * onDestroy undoes the bus registration and releases the music tip.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.analysis.bean.AppStoreVideo;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.activity.fragment.PersonalVideoMoreFragment;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.tv.cache.TopMusicTip;
import com.cn21.ecloud.tv.loader.PhotoFileRequestParam;
import com.cn21.ecloud.tv.ui.widget.EmptyOrErrLayout;
import com.cn21.ecloud.tv.ui.widget.Player2960MenuDialog;
import com.cn21.ecloud.util2.DateUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 全部视频布局
 * 
 */
public class VideoListActivity  extends BaseActivity{
	
	/**
	 * onBackPressed treats a non-null value as an open menu and closes it instead of leaving the
	 * screen.
	 */
	private Player2960MenuDialog menuDialog;
	private EmptyOrErrLayout emptyView;

	private PersonalVideoMoreFragment moreFragment;

	/**
	 * In the title and empty-state checks showLastRecord is tested first, but addVideoFragment
	 * tests showStoreRecord first when building the fragment arguments.
	 */
	private boolean showLastRecord = false;
	private boolean showStoreRecord = false;
	/**
	 * Read from the "store_list_album" extra; must be non-null whenever showStoreRecord is true,
	 * because its albumName becomes the title.
	 */
	private AppStoreVideo storeAlbum;
	
	private RelativeLayout topMusicInfoLayout;
    private ThemeBackgroundHelper themeHelper = ThemeBackgroundHelper.getInstance();
    private TopMusicTip playerHelper = new TopMusicTip();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_more_layout);
		
    	// Without a "Param" extra the request falls back to today's uploads: beginDate and endDate
    	// span the current day from 00:00:00 to 23:59:59, with phType 0 and the first page of 30
    	// items.
    	PhotoFileRequestParam param = (PhotoFileRequestParam) getIntent().getSerializableExtra("Param");
    	if (param == null) {
			param = new PhotoFileRequestParam();
	    	String date = DateUtil.getNowDateNormal();
	        param.beginDate = date+" 00:00:00";
	        param.endDate = date+" 23:59:59";
	        param.phType = 0;
	        param.pageNum = 1;
	        param.pageSize = 30;
		}
    	showLastRecord = getIntent().getBooleanExtra("showLastVideoRecord", false);
    	showStoreRecord = getIntent().getBooleanExtra("showStoreVideoRecord", false);
    	storeAlbum = (AppStoreVideo) getIntent().getSerializableExtra("store_list_album");
		
		// Must stay paired with the unregister in onDestroy, or the default bus keeps holding this
		// activity.
		EventBus.getDefault().register(this);

		setupTitleAndViews(param);
		addVideoFragment(param);
	}

	@SuppressWarnings("deprecation")
	private void setupTitleAndViews(PhotoFileRequestParam param){
		TextView videoTitle = (TextView) findViewById(R.id.cloud_video_title);
		// Takes the first ten characters of beginDate as the date, so a supplied beginDate shorter
		// than ten characters throws here; the friendly date plus "的全部视频" is only shown in plain
		// date mode.
		String dateNormal = param.beginDate.substring(0, 10);
		dateNormal = DateUtil.friendlyDate(dateNormal);
		String title = dateNormal + "的全部视频";
		if(showLastRecord){
			videoTitle.setText(R.string.last_video_play_record_title);
		}
		else if (showStoreRecord) {
			videoTitle.setText(storeAlbum.albumName);
		}else{
			videoTitle.setText(title);
		}

		setupMusicInfo();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)videoTitle.getLayoutParams();
		// Edits the existing layout params object in place; the cast requires the title's parent
		// to be a RelativeLayout.
		params.bottomMargin = (int)getResources().getDimension(R.dimen.photo_more_title_margin_bottom);

		if(PlayerState.isDisplayModeTwo()){
			findViewById(R.id.root).setBackgroundResource(R.drawable.personal_cloud_bg);
		}else{
			findViewById(R.id.root).setBackgroundResource(R.drawable.main_page_bg);
		}
		// Starts hidden and only becomes visible through onEventMainThread; a refresh request is
		// routed to VideoListClickListener with this activity.
		emptyView = new EmptyOrErrLayout(findViewById(R.id.layout_err_or_empty));
		emptyView.hide();
		emptyView.setEmptyTipsFormatted("视频");
		emptyView.setOnRefreshListener(new VideoListClickListener(this));
	}

	/**
	 * Requires onCreate to have run, since moreFragment is only assigned in addVideoFragment.
	 */
	final void refreshFragment(){
		moreFragment.refresh();
	}

	private void setupMusicInfo(){
        topMusicInfoLayout = (RelativeLayout) findViewById(R.id.top_music_info);
        themeHelper.applyTopMusicBackground(topMusicInfoLayout);
        final RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.root);
        playerHelper.attach(this, parentLayout, topMusicInfoLayout, null);
    }
	
	private void addVideoFragment(PhotoFileRequestParam param) {
		
		final String tag = getFragmentTag();
        // After recreation the fragment manager may already hold a fragment under this tag; it is
        // reused and not added again, so its saved arguments stay and the current intent's values
        // are not applied to it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        
        boolean firstTimeCreated = false;
        if (fragment == null) {
        	fragment = new PersonalVideoMoreFragment();
			Bundle arguments = new Bundle();
			// Store mode passes only the album and its flag; every other mode passes the request
			// parameters and the last-record flag.
			if (showStoreRecord) {
				arguments.putSerializable("store_list_album", storeAlbum);
				arguments.putBoolean("showStoreVideoRecord", showStoreRecord);
			}else{
				arguments.putSerializable("Param", param);
				arguments.putBoolean("showLastVideoRecord", showLastRecord);
			}
			fragment.setArguments(arguments);
			firstTimeCreated = true;
        }
        moreFragment = (PersonalVideoMoreFragment) fragment;
        if (firstTimeCreated) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.cloud_photos_content_frame,fragment, tag);
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // accepting that this add may be lost on a later restore.
            trans.commitAllowingStateLoss();
        }
       
	}
	
	 @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {

		 Logger.d("VideoListActivity", "onKeyUp keyCode:" + keyCode + ", keyEvent:" + event.toString());
		 
	        return super.onKeyUp(keyCode, event);
	    }

	    @Override
	    public void onBackPressed() {
	    	if(menuDialog != null){
	    		dismissMenu();
	    	}
	    	else {
	    		super.onBackPressed();
			}
	    }

	    private void dismissMenu() {
	        if (menuDialog != null) {
	            menuDialog.dismiss();
	            menuDialog=null;
	        }
	    }
	    
	    private String getFragmentTag() {
            // Simple class name followed by the decimal integer of R.id.content_frame, e.g.
            // "VideoListActivity" then that id's digits.
            return this.getClass().getSimpleName() + R.id.content_frame;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            if(playerHelper != null){
            	playerHelper.release();
            }
        }
	    
	    /**
	     * Ignored once finishing. "video_show" picks the empty message per mode, checking last
	     * record, then store album, then plain empty; "video_hide" hides the view; "video_error"
	     * shows the refresh error; any other string is dropped.
	     */
	    @Subscriber(mode = ThreadMode.MAIN, tag = "VideoListActivity")
		public void onEventMainThread(String event) {
			if(!isFinishing()){
				if ("video_show".equals(event)) {
					if(showLastRecord){
						emptyView.showPlayRecordEmpty();
					}
					else if (showStoreRecord) {
						emptyView.showVideoNotFound();
					}
					else{
						emptyView.showEmpty();
					}
				}
				else if ("video_hide".equals(event)) {
					emptyView.hide();
				}
				else if ("video_error".equals(event)) {
					emptyView.showRefreshError();
				}
			}
		}
	
}
