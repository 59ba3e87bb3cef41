/*
 * Shows the devices handed to start in pages of four live views and cycles through them. start
 * stores the list and interval in static fields before launching, so onCreate's groupDevices can
 * split them into padded pages. initViews then binds page 0 to four view units, whose kind is
 * chosen by AppConfig.autoReport. onResume starts live playback and posts the delayed handler
 * messages, onPause removes them and pauses playback, and onDestroy releases the units.
 * dispatchKeyEvent consumes every key event, and a back press within 4 seconds of the last window
 * reset closes the screen.
 */
package com.cn21.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.MainMessageHandler;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.service.YJStubService;
import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.DeviceMenuActions;
import com.cn21.yj.widget.LiveGridItem;
import com.cn21.yj.widget.LiveViewUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮巡监控
 *
 */
public class YJStubActivity08 extends BaseActivity{
	
	/**
	 * Static so start can hand the list over before the activity exists; every instance reads
	 * whatever list the last start call stored.
	 */
	private static List<DeviceInfo> deviceList = new ArrayList<>();
	/**
	 * Seconds between page turns; onResume multiplies it by 1000 for the delayed message.
	 */
	static int turnInterval = 60;
	LinearLayout backLayout;
	private TextView backText;
	private FrameLayout fragmentFrame1,fragmentFrame2,fragmentFrame3,fragmentFrame4;
	private DeviceMenuActions pageView1,pageView2,pageView3,pageView4;
	/**
	 * Each inner list holds exactly four entries, with null padding on the last page, so the
	 * get(0) to get(3) calls in initViews and showPage stay in range.
	 */
	private List<List<DeviceInfo>> devicePages = new ArrayList<>();
	/**
	 * Zero when the device list is empty, even though devicePages still holds one all-null page.
	 */
	int pageCount = 0;
	
	int currentPage = 0;
	
	/**
	 * Start of the current 4-second back-press window; set at creation and reset by a back press
	 * that does not finish the activity.
	 */
	long startTime;

	final MainMessageHandler handler = new MainMessageHandler(new BannerSlideCallback(this));
	
	public static void start(Context fromContext, List<DeviceInfo> list,
			int turnTime) {
		Intent starter = new Intent(fromContext, YJStubActivity08.class);
		// Set before startActivity so onCreate sees the new list and interval.
		deviceList = list;
		turnInterval = turnTime;
		fromContext.startActivity(starter);
		
		// Also starts YJStubService with action 1, while the selection screen sends action 0 on
		// resume.
		Intent intent = new Intent(fromContext, YJStubService.class);
		intent.putExtra("action", 1);
		fromContext.startService(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turning_monitor02);
		// Must run before initViews, which reads the first page of devicePages.
		groupDevices();
		initViews();
	}
	
	private void initViews(){

		backLayout =  (LinearLayout)findViewById(R.id.turning_back_layout);
		backText = (TextView)findViewById(R.id.turning_back_text);
		backLayout.bringToFront();
		
		startTime = System.currentTimeMillis();

		fragmentFrame1 = (FrameLayout)findViewById(R.id.turning_fragment1);
		fragmentFrame2 = (FrameLayout)findViewById(R.id.turning_fragment2);
		fragmentFrame3 = (FrameLayout)findViewById(R.id.turning_fragment3);
		fragmentFrame4 = (FrameLayout)findViewById(R.id.turning_fragment4);

		ActionCallback callback;
		// autoReport picks LiveGridItem units with ItemCallbackAdapter, otherwise LiveViewUnit
		// units with UnitCallbackAdapter; after this both kinds are used only through
		// DeviceMenuActions.
		if(AppConfig.autoReport){
			pageView1= new LiveGridItem(devicePages.get(currentPage).get(0),this,fragmentFrame1,true,10002,1);
			pageView2= new LiveGridItem(devicePages.get(currentPage).get(1),this,fragmentFrame2,true,10002,2);
			pageView3= new LiveGridItem(devicePages.get(currentPage).get(2),this,fragmentFrame3,true,10002,3);
			pageView4 = new LiveGridItem(devicePages.get(currentPage).get(3),this,fragmentFrame4,true,10002,4);
			callback = new ItemCallbackAdapter(this);
		}
		else{ 
			pageView1= new LiveViewUnit(devicePages.get(currentPage).get(0),this,fragmentFrame1,true,10002,1);
			pageView2= new LiveViewUnit(devicePages.get(currentPage).get(1),this,fragmentFrame2,true,10002,2);
			pageView3= new LiveViewUnit(devicePages.get(currentPage).get(2),this,fragmentFrame3,true,10002,3);
			pageView4 = new LiveViewUnit(devicePages.get(currentPage).get(3),this,fragmentFrame4,true,10002,4);
			callback = new UnitCallbackAdapter(this);
		}
		
		pageView1.setListener(callback);
		pageView2.setListener(callback);
		pageView3.setListener(callback);
		pageView4.setListener(callback);
		pageView1.setOrder(1);
		pageView2.setOrder(2);
		pageView3.setOrder(3);
		pageView4.setOrder(4);
	}
	
	private void groupDevices(){
		// Example: 6 devices give ceil(6/4f) = 2 pages, and 4 devices give exactly 1; the float
		// divisor keeps the fraction so ceil can round up.
		pageCount = (int) Math.ceil(deviceList.size()/(4*1f));	//计算页数
		
		// Math.max keeps at least one page, so an empty list still yields four null slots for the
		// views.
		for(int i=0 ; i< Math.max(pageCount, 1) ; i++){
			List<DeviceInfo> pageDevices = new ArrayList<>();
			for(int j = i*4 ; j < (i+1)*4 ; j++){
				if(j < deviceList.size()){
					pageDevices.add(deviceList.get(j));
				}else{
					// With 6 devices the second page becomes devices 4 and 5 followed by two
					// nulls.
					pageDevices.add(null);
				}
			}
			devicePages.add(pageDevices);
		}
	}
	
	/**
	 * The parameter shadows the currentPage field, so the caller picks the page and the field is
	 * not updated here; the page must be below devicePages.size().
	 */
	final void showPage(int currentPage){
		pageView1.updateDevice(devicePages.get(currentPage).get(0),true);
		pageView2.updateDevice(devicePages.get(currentPage).get(1),true);
		pageView3.updateDevice(devicePages.get(currentPage).get(2),true);
		pageView4.updateDevice(devicePages.get(currentPage).get(3),true);
		Log.d("wangchl", "turninf02 "+devicePages.get(currentPage).get(0)+"  "+devicePages.get(currentPage).get(1)+"  "+devicePages.get(currentPage).get(2)
				+"   "+devicePages.get(currentPage).get(3));
	}

	@Override
	protected void onResume() {
		super.onResume();
		backLayout.setVisibility(View.VISIBLE);
		backText.setText(getResources().getString(R.string.yj_turning_back_monitor_first));
		// Posted on every resume, together with the back hint shown above.
		handler.sendEmptyMessageDelayed(10000, 4000);
		if(pageView1!=null){
			pageView1.startLive(0);
		}
		
		if(pageView2!=null){
			pageView2.startLive(0);
		}
		
		if(pageView3!=null){
			pageView3.startLive(0);
		}
		
		if(pageView4!=null){
			pageView4.startLive(0);
		}
		
		// A single page never gets this message, so nothing is scheduled to cycle; the delay is
		// turnInterval seconds, for example 60 gives 60000 ms.
		if(pageCount > 1)
			handler.sendEmptyMessageDelayed(10001, turnInterval*1000);
	}
	
	
	
	@Override
	protected void onPause() {
		
		// Pending messages are dropped before pausing so none is handled while the screen is in
		// the background; onResume posts them again.
		handler.removeMessages(10000);
		handler.removeMessages(10001);
		super.onPause();
		if(pageView1!=null){
			pageView1.pauseLive(true);
		}
		if(pageView2!=null){
			pageView2.pauseLive(true);
		}
		if(pageView3!=null){
			pageView3.pauseLive(true);
		}
		if(pageView4!=null){
			pageView4.pauseLive(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Each unit is released with true before super.onDestroy; the null checks skip units that
		// were never created.
		if(pageView1!=null){
			pageView1.release(true);
		}
		if(pageView2!=null){
			pageView2.release(true);
		}
		if(pageView3!=null){
			pageView3.release(true);
		}
		if(pageView4!=null){
			pageView4.release(true);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				// Example: opened at t=0, a back press at t=2 s finishes, while one at t=10 s
				// shows the hint and restarts the window, so a second back press by t=14 s
				// finishes.
				if(System.currentTimeMillis()-startTime<4000){
					finish();
				}else{
					backLayout.setVisibility(View.VISIBLE);
					backText.setText(getResources().getString(R.string.yj_turning_back_monitor));
					startTime = System.currentTimeMillis();
					handler.removeMessages(10000);
					handler.sendEmptyMessageDelayed(10000, 4000);
				}
			}else{
				// Other keys show the first hint and restart its 4-second message but leave
				// startTime alone, so they do not extend the back-press window.
				backLayout.setVisibility(View.VISIBLE);
				backText.setText(getResources().getString(R.string.yj_turning_back_monitor_first));
				handler.removeMessages(10000);
				handler.sendEmptyMessageDelayed(10000, 4000);
			}
		}
		// Returning true for every event, up or down, keeps all keys from reaching default
		// handling, including the system back action.
		return true;
	}
}
