/*
 * Cloud folder browser screen that hosts a CloudFileManagerFragment, starting at the root folder
 * id and title taken from the launching intent. A folder listener on the fragment copies the
 * current path into the file_name label whenever the folder changes. A header shows the login
 * name, a zero-padded clock and a network icon, kept current through the base class hooks onLine,
 * offLine and showTime. The inherited receiver is registered in onCreate for connectivity and
 * time-tick broadcasts and unregistered in onDestroy. Both the on-screen back button and the Back
 * key first ask the fragment to go up a folder, and they close the screen only when it cannot.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.common.ECloudPathNavigation;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.tv.activity.fragment.CloudFileManagerFragment;
import com.cn21.ecloud.tv.activity.fragment.SimpleFileManagerFragment;

public class CloudFileManageActivity extends BaseActivity {

	private CloudFileManagerFragment mCloudFileManagerFragment;
	private TextView tvTime;
	private TextView userName;
	private Button btnBack;
	private TextView fileName;
	private ImageView netstat;
	private long rootFolderId;
	private String rootFolderTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_file);
		if(getIntent() != null){
			// Defaults to -11 when the extra is absent; if getIntent() returned null, the id stays
			// 0 and the title stays null.
			rootFolderId = getIntent().getLongExtra("rootFolderId", -11);
			rootFolderTitle = getIntent().getStringExtra("rootFolderTitle");
		}		
		// The fragment is built and given its listener before initView, because initView commits
		// it into the layout.
		mCloudFileManagerFragment = new CloudFileManagerFragment(rootFolderId, rootFolderTitle);
		mCloudFileManagerFragment
				.addFolderListener(new SimpleFileManagerFragment.FolderListener() {
					@Override
					public void onFolderChanged(Folder folder, ECloudPathNavigation paths) {
						// A null path leaves the builder empty, so the label is cleared rather
						// than keeping the old path; the callback writes to fileName, which
						// initView assigns.
						StringBuilder sb = new StringBuilder();
						if (paths != null)
							sb.append(paths.getPath(true, true));
						fileName.setText(sb.toString());
					}
				});
		initView();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  //监听网络链接变化
		mFilter.addAction(Intent.ACTION_TIME_TICK);  //监听时间变化 
		// The receiver is the base class's netChangerReceiver; onDestroy unregisters it so it does
		// not outlive the activity.
		registerReceiver(netChangerReceiver, mFilter);
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		tvTime = (TextView) findViewById(R.id.tv_time);
		userName = (TextView) findViewById(R.id.tv_name);
		// Dereferences Constant.userInfo, so a user must be logged in before this screen is
		// opened.
		userName.setText(Constant.userInfo.loginName);
		getTime();
		netstat = (ImageView) findViewById(R.id.net_state);
		btnBack.setOnClickListener(mOnClickListener);
		fileName = (TextView) findViewById(R.id.file_name);
		// The label shows the root title until the fragment first reports a folder change.
		fileName.setText(rootFolderTitle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.file_list, mCloudFileManagerFragment);
		ft.commit();
	}
	
	/**
	 * Formats the current local time as HH:mm with each part zero-padded below 10; for example
	 * 9:05 gives "09:05" and 14:07 gives "14:07". The four branches cover each combination of hour
	 * and minute being below or at least 10.
	 */
	private void getTime() {
		Time time = new Time();
		time.setToNow();
		final int minute = time.minute;  
		int hour = time.hour;
		if(hour<10){
			if(minute<10){
				tvTime.setText("0"+hour+":0"+minute);
			}else{
				tvTime.setText("0"+hour+":"+minute);
			}			
		}else{
			if(minute<10){
				tvTime.setText(hour+":"+"0"+minute);
			}else{
				tvTime.setText(hour+":"+minute);
			}
		}
	}
	
	/**
	 * Only btn_back is wired to this listener, so any other id falls through the switch and does
	 * nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// handleBackPressed() returns false when the fragment cannot go up a folder, and then the
				// screen closes.
				if(!mCloudFileManagerFragment.handleBackPressed()){
					finish();
				}				
				break;
			}
		}
	};
	
	public void onDestroy(){
		super.onDestroy();
		if(netChangerReceiver != null){
			unregisterReceiver(netChangerReceiver);
 		}		
	};
	
	/**
	 * When the fragment moves up a folder the key is consumed; otherwise finish() is called and
	 * the event still passes to super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mCloudFileManagerFragment.handleBackPressed()){
				return true;
			}else{
				finish();
			}
		}		
		return super.onKeyDown(keyCode, event);
	};
	
	 /**
	  * Shows the net_state icon while connected and then defers to the base class.
	  */
	 public void onLine(){
	    	netstat.setVisibility(View.VISIBLE);
	    	super.onLine();
	    }
	    
	    /**
	     * Hides the net_state icon when the connection drops.
	     */
	    public void offLine(){
	    	netstat.setVisibility(View.GONE);
	    	super.offLine();
	    }
	    
	    /**
	     * Refreshes the header clock on each time tick before the base class handles it.
	     */
	    public void showTime(){
	    	getTime();
	    	super.showTime();
	    }
}
