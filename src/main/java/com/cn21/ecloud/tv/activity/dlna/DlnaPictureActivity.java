/*
 * Picture viewer screen for images pushed over DLNA. Glide loads the URL from the launch intent
 * into the image view and shows a waiting bar while it loads. A registered receiver then handles
 * later "cn21_dlna_seturl" broadcasts, loading new images and closing the screen for other media
 * types, and "cn21_dlna_stop", which closes it. Play and pause broadcasts are registered but
 * ignored.
 */
package com.cn21.ecloud.tv.activity.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.activity.DisplayPicActivity;

public class DlnaPictureActivity extends BaseActivity {

	private ImageView imageView;
	private String pictureUrl;
	private String contentFormat;
	ProgressBar waitingBar;
	
	private BroadcastReceiver actionReceiver;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		/** 加载另外的播放器时，将本地展示列表，关闭 **/
		finishOtherPlayers();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_show_photo);
		
		initViews();
		// The receiver is registered before the first picture is shown, so a URL pushed during
		// loading is not missed.
		registerActionReceiver();
		readIntentExtras();
	}
	
	private void finishOtherPlayers() {
		ActivityStack.getInstance().finishActivitiesOf(DlnaMusicActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(DlnaVideoActivity.class);
		ActivityStack.getInstance().finishActivitiesOf(DisplayPicActivity.class);
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		String androidUri = intent.getStringExtra("seturl");
		String metaData = intent.getStringExtra("contentformat");
		contentFormat = metaData;
		pictureUrl = androidUri;
		// The launch path passes null metadata and does not check the image type, unlike the
		// broadcast path.
		showPicture(androidUri, null);
	}
	
	private void registerActionReceiver() {
		actionReceiver = new PictureActionReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn21_dlna_seturl");
		filter.addAction("cn21_dlna_stop");
		filter.addAction("cn21_dlna_play");
		filter.addAction("cn21_dlna_pause");
		registerReceiver(actionReceiver, filter);
	}
	
	private void unregisterActionReceiver() {
		unregisterReceiver(actionReceiver);
	}

	class PictureActionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("cn21_dlna_seturl".equals(action)) {
				String androidUri = intent.getStringExtra("seturl");
				String metaData = intent.getStringExtra("contentformat");
				com.cn21.common.util.Logger.i("DlnaPictureActivity","DlnaNotificationReceiver uri = " + androidUri
						+"\n\tmetaData="+metaData);
				// A pushed URL without an image format closes this viewer instead of being shown.
				if(metaData == null || !metaData.contains("image/")) {
					finish();
					return;
				}
				showPicture(androidUri, metaData);
			}
			else if("cn21_dlna_stop".equals(action)) {
				finish();
			}
		}	
	}

	@Override
	public void onDestroy() {
		// The receiver stays registered until destruction, so commands are still handled while the
		// screen is paused.
		super.onDestroy();
		unregisterActionReceiver();
	}
	
	private void initViews() {
		imageView = (ImageView) findViewById(R.id.imageView);
		waitingBar = (ProgressBar) findViewById(R.id.waittingBar);
	}
	

	public void showPicture(String androidUri, String metaData) {
		Toast.makeText(this, "加载尚未完成时，请尽量不要进行其他操作", Toast.LENGTH_LONG).show();
		com.cn21.common.util.Logger.i("DlnaPictureActivity", "androidUri is " + androidUri);
		// The null check keeps this from failing if the layout has no waiting bar.
		if (waitingBar != null) {
			waitingBar.setVisibility(View.VISIBLE);
		}
		// The image is decoded as a bitmap, and loading progress is reported to
		// LoadPictureListener.
		Glide.with(this).load(androidUri).asBitmap().listener(new LoadPictureListener(this)).into(imageView);

	}


}
