/*
 * Shows the home screen after login. On creation it starts a background version check, wires each
 * tile to open its feature activity and starts the DLNA casting service if the preference allows
 * it. The version check runs on the serial executor and, when the server's upgrade flag is exactly
 * "0", shows the update prompt. Back asks for confirmation before closing the other activities and
 * this one.
 */
package com.cn21.ecloud.tv.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.EcloudUpnpService;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.tv.utils.SharePreferencesUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PhoneUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class MainActivity extends BaseActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The update check is started first; its result comes back later on the main thread, after
		// the views are set up.
		checkUpdate();
		initView();
		opendlnaService();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}



	private void initView(){
		findViewById(R.id.video_icon).setOnClickListener(mOnClickListener);
		findViewById(R.id.picture_icon).setOnClickListener(mOnClickListener);
		findViewById(R.id.music_icon).setOnClickListener(mOnClickListener);
		findViewById(R.id.file_icon).setOnClickListener(mOnClickListener);
		findViewById(R.id.dlna_icon).setOnClickListener(mOnClickListener);
		findViewById(R.id.setting_img).setOnClickListener(mOnClickListener);
		findViewById(R.id.setting_text).setOnClickListener(mOnClickListener);
		((TextView)findViewById(R.id.version_view)).setText("Version "+Constant.VERSION);
		
	}
	
	/**
	 * The service is started only when the preference allows it; nothing here stops it.
	 */
	private void opendlnaService(){
		//是否开启投屏服务
		if(SharePreferencesUtils.isAllowedOpenDlna(this)){
			//开启Dlna投屏服务
			Intent intent=new Intent(this,EcloudUpnpService.class);
			startService(intent);
		}
	}
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.video_icon:
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, VideoActivity.class);
				startActivity(intent);
				break;
			case R.id.picture_icon:
                Intent pictureIntent=new Intent();
                pictureIntent.setClass(MainActivity.this, PictureActivity.class);
                startActivity(pictureIntent);
				break;
			case R.id.music_icon:
				startActivity(new Intent(MainActivity.this, MusicActivity.class));
				
				break;
			case R.id.file_icon:
				startActivity(new Intent(MainActivity.this, FileManageActivity.class));
				break;
			case R.id.dlna_icon:
				startActivity(new Intent(MainActivity.this, DlnaActivity.class));
				break;
			// The settings image and its label both open the settings screen.
			case R.id.setting_img:
			case R.id.setting_text:
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
				break;
			default:
				break;

			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the activity stays open unless the positive
		// button is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定退出客户端吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				    // Finishes every activity on the stack except those of this class, then
				    // finishes this one.
				    ActivityStack.getInstance().finishAllActivitiesExcept(getClass());
					MainActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			// The confirm dialog decides whether to exit
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void checkUpdate() {
		AutoCancelServiceFramework<Void, Void, ClientVersionCheck> mServiceFramework = new AutoCancelServiceFramework<Void, Void, ClientVersionCheck>(
				this) {

			private FrontendService mFrontendService = null;

			@Override
			protected void onPreExecute() {
				// The session service is created on the main thread before the background work
				// uses it.
				mFrontendService = ECloudServiceFactory.get().createSessionService();
			}

			@Override
			protected ClientVersionCheck doInBackground(Void... params) {
				ClientVersionCheck result = null;
				try {
					ClientBean minfo = PhoneUtils.getInfo(ApplicationEx.app);
					// Sends the last saved login name, a fixed client type, the app version, the
					// device IMEI and model, and the channel id.
					result = mFrontendService.clientVersionCheck(
							SharePreferencesUtils.getLastLoginName(ApplicationEx.app),
							"TELEANDROIDTV",
							Constant.MY_VERSION_NAME,
							minfo.imei,
							minfo.model,
							Constant.CHANNELID);
				} catch (CancellationException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ECloudResponseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Any caught exception leaves the result null, so no prompt is shown.
				return result;

			}

			@Override
			protected void onPostExecute(ClientVersionCheck result) {
				//在此处可以做界面更新操作
				if (isFinishing()) {
					return;
				}
				if (result != null) {
					// Only the exact string "0" opens the prompt; a null or any other value is
					// ignored.
					if (result.upgrade != null && "0".equals(result.upgrade)) {
						CommonUtils.confirmUpdate(MainActivity.this, result);
					}
				}

				return;
			}
		};
		// The check is queued on the serial executor and handed to autoCancel.
		autoCancel(mServiceFramework.executeOnExecutor(getSerialExecutor(), new Void[0]));
	}
}
