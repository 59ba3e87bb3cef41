/*
 * Runs the settings tab of the TV client. It shows the account name, storage used, the client
 * version, two on/off switches (remote push, which also starts or stops EcloudUpnpService, and
 * auto login), an update check and a logout confirmation popup. onCreateView binds the views and
 * draws the stored switch states. onActivityCreated and refresh() then start two background tasks
 * on the host activity's serial executor, each registered with autoCancel: one loads the avatar
 * and display name, the other loads the storage quota. Display data is shared with the rest of the
 * app through the static Constant.nickName and Constant.userInfo. A single click listener serves
 * every settings row and also the popup's confirm button.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.Cancellable;
import com.cn21.ecloud.analysis.bean.ClientVersionCheck;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.base.ActivityStack;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.bean.RetValue;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.ECloudPathManager;
import com.cn21.ecloud.service.EcloudUpnpService;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.tv.activity.LoginActivityNew;
import com.cn21.ecloud.tv.business.AppUpdateProcess;
import com.cn21.ecloud.tv.business.AppUpdateProcess.CheckUpdateResultListener;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.tv.utils.SharePreferencesUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.CreateMD5;
import com.cn21.ecloud.utils.FileUtil;
import com.cn21.ecloud.util2.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.CancellationException;

public class SettingTabContentFragment extends BaseFragment{
	private RelativeLayout mRelativeLayout;
	private RelativeLayout userInfoLayout,remotePushLayout, autoLoginLayout, logoutLayout, updatelLayout;
	private TextView tv_name,tv_capacity,tv_version;
	private ImageView userIcon;
	private ImageView mDlnaSwitch;
	private ImageView mLoginSwitch;
	private ProgressBar infoBar;
	/**
	 * Host activity cast once in onCreate; the tasks need it for autoCancel, getSerialExecutor and
	 * isFinishing, so the hosting activity must be a BaseActivity.
	 */
	private BaseActivity mContext;
	/**
	 * Both flags mirror the stored preferences. refreshViews reloads them and the click handler
	 * flips them and writes them back.
	 */
	private boolean isRemotePush ;
	private boolean isAutoLogin ;
	/**
	 * Holds the most recently shown logout popup so the confirm button can dismiss it before
	 * logging out.
	 */
	private PopupWindow mLogoutPopupWindow ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = (BaseActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, so the returned view is not attached here; the fragment
		// framework adds it to the container.
		View contentView = inflater.inflate(R.layout.setting_fragment,  null);
		initView(contentView);
		// Must follow initView because it writes into the views that initView looks up.
		refreshViews();
		return contentView;			
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The network tasks start only here, after onCreate has set mContext, which both tasks
		// dereference.
		requestUserIcon();
		executeUserInfo();
	}
	
	@Override
	public void refresh() {
		// Re-reads the preferences and repeats both network loads, so a re-shown tab picks up
		// changes made elsewhere.
		refreshViews();
		requestUserIcon();
		executeUserInfo();			
	}
	
	/**
	 * 初始化视图
	 * @param mContainer
	 */
	private void initView(View mContainer){
		mRelativeLayout = (RelativeLayout) mContainer.findViewById(R.id.setting_layout);
		userInfoLayout = (RelativeLayout) mContainer.findViewById(R.id.user_info_layout);
		remotePushLayout = (RelativeLayout) mContainer.findViewById(R.id.remote_push_layout);
		autoLoginLayout = (RelativeLayout) mContainer.findViewById(R.id.auto_login_layout);
		logoutLayout = (RelativeLayout) mContainer.findViewById(R.id.logout_layout);
		updatelLayout = (RelativeLayout) mContainer.findViewById(R.id.check_update_layout);
		tv_name = (TextView) mContainer.findViewById(R.id.tv_name);
		tv_capacity = (TextView) mContainer.findViewById(R.id.tv_capacity);
		userIcon = (ImageView) mContainer.findViewById(R.id.user_icon);
		mDlnaSwitch = (ImageView) mContainer.findViewById(R.id.dlna_switch_icon);
		mLoginSwitch = (ImageView) mContainer.findViewById(R.id.login_switch_icon);
		infoBar = (ProgressBar) mContainer.findViewById(R.id.info_progress);
		tv_version = (TextView) mContainer.findViewById(R.id.tv_version);
		
		userInfoLayout.setOnClickListener(mOnClickListener);
		remotePushLayout.setOnClickListener(mOnClickListener);
		autoLoginLayout.setOnClickListener(mOnClickListener);
		logoutLayout.setOnClickListener(mOnClickListener);
		updatelLayout.setOnClickListener(mOnClickListener);
		
		userInfoLayout.setOnFocusChangeListener(mOnFocusChangeListener);
		remotePushLayout.setOnFocusChangeListener(mOnFocusChangeListener);
		autoLoginLayout.setOnFocusChangeListener(mOnFocusChangeListener);
		logoutLayout.setOnFocusChangeListener(mOnFocusChangeListener);
		updatelLayout.setOnFocusChangeListener(mOnFocusChangeListener);
	}
	
	private void refreshViews() {
		if (Constant.nickName != null){
			tv_name.setText(Constant.nickName);
		}
		
		// The version label is rebuilt from Constant.VERSION on every refresh; the name label
		// changes only when Constant.nickName is non-null, so otherwise it keeps its old text.
		tv_version.setText("(客户端版本：" + Constant.VERSION + ")");
		isAutoLogin = SharePreferencesUtils.isAutoLogin(getActivity());
		if (isAutoLogin){
			mLoginSwitch.setImageResource(R.drawable.switch_on);
		}else{
			mLoginSwitch.setImageResource(R.drawable.switch_off);
		}
		
		isRemotePush = SharePreferencesUtils.isAllowedOpenDlna(getActivity());
		if (isRemotePush){
			mDlnaSwitch.setImageResource(R.drawable.switch_on);
		}else{
			mDlnaSwitch.setImageResource(R.drawable.switch_off);
		}
		
	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.remote_push_layout:
				// The new switch state comes from the field, which refreshViews loads from the
				// stored preferences, and is then written to preferences. The icons set in
				// refreshViews come from the stored preferences.
				if (isRemotePush){
					mDlnaSwitch.setImageResource(R.drawable.switch_off);
					isRemotePush = false;
					stopdlnaService();
				}else{
					mDlnaSwitch.setImageResource(R.drawable.switch_on);
					isRemotePush = true;
					opendlnaService();
				}
				SharePreferencesUtils.setAllowedOpenDlna(getActivity(), isRemotePush);
				break;
				
			// Auto login only changes the icon and the stored preference; no service or session is
			// touched here.
			case R.id.auto_login_layout:
				if (isAutoLogin){
					mLoginSwitch.setImageResource(R.drawable.switch_off);
					isAutoLogin = false;
				}else{
					mLoginSwitch.setImageResource(R.drawable.switch_on);
					isAutoLogin = true;
				}
				SharePreferencesUtils.setAutoLogin(getActivity(), isAutoLogin);
				break;
				
			case R.id.check_update_layout:
				checkUpdate();
				break;
				
			case R.id.logout_layout:
				showLogoutPopWindow();
				break;
				
			// btn_sure lives in the logout popup layout, not in the fragment's view;
			// showLogoutPopWindow attaches this same listener to it.
			case R.id.btn_sure:
					if (mLogoutPopupWindow != null){
						mLogoutPopupWindow.dismiss();
					}
					logout();
					break;
			default:
				break;
			}
			
		}
	};

	private void stopdlnaService(){
		Intent intent = new Intent(getActivity(),EcloudUpnpService.class);
		getActivity().stopService(intent);
	}

	private void opendlnaService(){
		Intent intent = new Intent(getActivity(),EcloudUpnpService.class);
		getActivity().startService(intent);
	}
	
	private void checkUpdate(){
		// This local variable shadows the field; the anonymous listener below captures it to build
		// the default update listener.
		BaseActivity mContext = (BaseActivity) getActivity();
		AppUpdateProcess  updateProcess = new AppUpdateProcess(getActivity());
		updateProcess.checkUpdate(new CheckUpdateResultListener() {
			// Set only in onBegin. The null checks in onResult and onError cover a result that
			// arrives without onBegin having run.
			private LoadingDialog mIndicator;
			
			@Override
			public void onResult(ClientVersionCheck versionInfo) {
				if(mIndicator != null)
				{
					mIndicator.dismiss();
				}
				
				if(versionInfo != null && versionInfo.needUpdated())
				{
					AppUpdateProcess.alertUpdateTips(getActivity(), versionInfo, AppUpdateProcess.getDufaultListener(mContext));
				}
				else
				{
					Toast.makeText(getActivity(), "您的天翼云已经是最新版本了", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onBegin(Cancellable task) {
				
				mIndicator = new LoadingDialog(getActivity());
				mIndicator.setMessage("正在查询软件更新...");
				final Cancellable cancellableTask = task;
				// Dismissing the loading dialog with back cancels the running update check through
				// the Cancellable handed to onBegin.
				mIndicator.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						cancellableTask.cancel();					
					}
				});
				mIndicator.show();
			}
			
			@Override
			public void onError(Exception exception) {
				// The failure toast sits inside the null check, so an error with no indicator
				// shows nothing.
				if(mIndicator != null)
				{
					mIndicator.dismiss();
					Toast.makeText(getActivity(), "软件更新查询失败，请稍后重试...", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	private void requestUserIcon() {
		// autoCancel ties the task's life to the activity. When it is cancelled, onCancelled below
		// aborts whichever network service was created.
		mContext.autoCancel(new AutoCancelServiceFramework<String, Bitmap, RetValue>(mContext) {
			@Override
			protected void onCancelled() {
				if (mPlatformService != null){
					mPlatformService.abortService();
				}
				
				if (mDownloadService != null){
					mDownloadService.abortService();
				}
			}
			
			@Override
			protected void onProgressUpdate(Bitmap[] values) {
				// Receives the locally cached avatar published early by doInBackground, so a
				// picture appears before the network round trip ends.
				Bitmap retIcon = values[0];
				if (retIcon != null && userIcon != null){
					userIcon.setImageBitmap(retIcon);
				}

			}
			
			@Override
			protected RetValue doInBackground(String[] params) {
				RetValue retValue = null;
				Bitmap icon = null;

				// The cache file name comes from an MD5 of the last login name with its email
				// suffix stripped, so each account keeps its own cached avatar in the image cache
				// directory.
				String userName = CommonUtils.getEmailWithoutSuffix(SharePreferencesUtils.getLastLoginName(mContext));
				CreateMD5 md5 = new CreateMD5();
				String saveName = "user_icon_" + md5.getMD5String(userName) + ".tmp";
				String savePath = ECloudPathManager.get().getImgCachePath() + saveName;
				FileOutputStream fos = null;
				// Because the seed is fixed, nextInt returns the same number for each new Random,
				// so the temporary name varies only with the current time in milliseconds.
				Random mRandom = new Random(100L);
				String tmpSavePath = ECloudPathManager.get().getUnfinishedPath() + System.currentTimeMillis() + mRandom.nextInt() + ".tmp";

				try {
					//先从本地取一个小图标作为用户头像，保持圆角及边线
					if (new File(savePath).exists()){
						Bitmap localIcon = ImageUtil.decodeBitmap(savePath, 50, 50);
						if (localIcon != null){
							Bitmap tempIcon = ImageUtil.getRoundedCornerBitmap(localIcon, true, Color.parseColor("#f5f5f5"), 6.0f);
							if (tempIcon != null){
								publishProgress(tempIcon);
							}
						}
					}
					
					// createPlatformService sets mPlatformService, which the next line uses and
					// onCancelled may abort.
					createPlatformService();
					UserInfoExt userInfoExt = mPlatformService.getUserInfoExt();

					if (userInfoExt != null){
						String url = userInfoExt.headPortraitUrl;// 用户头像地址
						if (url != null){
							createDownlaodService();
							// The download goes to a temporary file in the unfinished directory.
							// It is moved over the cached avatar only if it decodes into a bitmap,
							// so a bad download leaves the old cache in place.
							fos = new FileOutputStream(new File(tmpSavePath));
							mDownloadService.download(url, 0L, 0L, fos, null);
							icon = ImageUtil.decodeBitmap(tmpSavePath, 50, 50);
						}
						if (icon != null){
							FileUtil.moveFile(tmpSavePath, savePath);
						}

						// The result is built even when the icon is null or there is no URL, so
						// the display name can still update.
						retValue = new RetValue(icon, userInfoExt);
					}

				} catch (CancellationException e) {
					e.printStackTrace();
				} catch (ECloudResponseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on success and on failure alike, removing the temporary file when it
					// was not moved into the cache.
					FileUtil.deleteFile(tmpSavePath);
					if (fos != null){
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Rounding runs here on the background thread, so onPostExecute only has to set
				// the bitmap.
				if (retValue != null && retValue.userIcon != null){
					retValue.userIcon = ImageUtil.getRoundedCornerBitmap(retValue.userIcon, true, Color.parseColor("#f5f5f5"), 6.0f);
				}
				return retValue;
			}
			
			@Override
			protected void onPostExecute(RetValue result) {
				// Results are dropped when the activity is finishing or the load produced nothing.
				if (!mContext.isFinishing() && result != null){
					if (result.userInfoExt != null){
						String displayName;
						// The nickname is preferred; if it is empty, the login name without its
						// email suffix is used. Storing it in Constant.nickName lets refreshViews
						// show it on the next refresh.
						if(!TextUtils.isEmpty(result.userInfoExt.nickName))
						{
							displayName = result.userInfoExt.nickName;
						}
						else
						{
							displayName = CommonUtils.getEmailWithoutSuffix(result.userInfoExt.loginName);
						}

						Constant.nickName = displayName;
						// An empty name is still stored in Constant.nickName but leaves the
						// label's current text unchanged.
						if (!TextUtils.isEmpty(displayName)) {
							tv_name.setText(displayName);
						}
					}
					
					if (result.userIcon != null){
						userIcon.setImageBitmap(result.userIcon);
					}
				}
			}
			
		}.executeOnExecutor(mContext.getSerialExecutor()));
	}
	private void executeUserInfo()
	{
		// Draws whatever quota is already held in Constant.userInfo at once, before the network
		// result arrives.
		flashUserInfo(Constant.userInfo);
		mContext.autoCancel(new AutoCancelServiceFramework<Void, Void, UserInfo>(mContext) {
			private LoadingDialog mIndicator;
			
			@Override
			protected void onPreExecute() {
				mIndicator = new LoadingDialog(mContext);
				// Cancelling this dialog cancels the task itself, so doInBackground's result is
				// never delivered.
				mIndicator.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel();
						
					}
				});
			}
			
			@Override
			protected UserInfo doInBackground(Void... params) {
				UserInfo mInfo = null; 
				try {
					createPlatformService();
					// Only cancellation, server-response and IO exceptions are caught here; each
					// leaves mInfo null, which leads to the failure toast.
					mInfo = mPlatformService.getUserInfo();
				} catch (CancellationException e) {
					e.printStackTrace();
				} catch (ECloudResponseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return mInfo;
			}
			
			@Override
			protected void onPostExecute(UserInfo result) {
				if(mIndicator != null)
				{
					mIndicator.dismiss();
				}				
				
				if(result != null)
				{
					// The fresh data is copied into the shared Constant.userInfo object in place,
					// then drawn from there.
					Constant.userInfo.copy(result);
					flashUserInfo(Constant.userInfo);
				}
				else
				{
					Toast.makeText(mContext, "获取用户信息失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}.executeOnExecutor(mContext.getSerialExecutor()));
	}

	private void flashUserInfo(UserInfo userInfo)
	{		
		if(userInfo != null)
		{
			// A zero capacity returns before any division and leaves the label and bar as they
			// were.
			if (userInfo.capacity == 0){
				return;
			}
			
			// Progress is the used share in thousandths of the total. Example: capacity 10 GiB and
			// available 7.5 GiB give userSpace 2.5 and progress 1000*2.5/10 = 250.
			double totalSpace =  userInfo.capacity / (1024*1024*1024.00);
			double userSpace = (userInfo.capacity - userInfo.available) / (1024*1024*1024.00);
			int userprogress = 0 ;
			if(userSpace != 0)
			{
				userprogress = (int)(1000 * userSpace / totalSpace);
			}
			// A computed 0, from zero usage or a share under 1/1000 truncated by the int cast, is
			// raised to 1.
			if(userprogress==0)
			{
				userprogress=1;
			}		
			String UsedSpaceT = setCapacityInfo(userInfo.capacity - userInfo.available);
			String totalSpaceT = setCapacityInfo(userInfo.capacity);
			tv_capacity.setText( UsedSpaceT + "/" + totalSpaceT);
			infoBar.setProgress(userprogress);
		}	    
	}
	private void showLogoutPopWindow() {
		// The popup view is inflated fresh each time, and its confirm button is wired to the
		// shared click listener.
		View logoutView = getActivity().getLayoutInflater().inflate(R.layout.logout_pop, null);
		logoutView.findViewById(R.id.btn_sure).setOnClickListener(mOnClickListener);
		mLogoutPopupWindow = new PopupWindow(logoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLogoutPopupWindow.setContentView(logoutView);
		// Focusable lets the popup take remote-control key focus; it is shown centred over the
		// fragment's root layout.
		mLogoutPopupWindow.setFocusable(true);
		mLogoutPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mLogoutPopupWindow.update();
		mLogoutPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER,0,0);
	}

	private void logout() {
		// 清除用户密码
		SharePreferencesUtils.setLastPassword(mContext, "");
		SessionManager.getInstance().setCurSession(null);
		ActivityStack.getInstance().finishAllActivitiesExcept(String.class);
		Constant.userInfo = new UserInfo();
		startActivity(new Intent(mContext, LoginActivityNew.class));
		mContext.finish();
	}
	/**
	 * Formats a byte count with binary units. Below 1 MiB it shows whole K (512000 gives 500K);
	 * below 1 GiB it shows truncated M (5000000 gives 4M); otherwise it shows up to two decimals
	 * of G (1610612736 gives 1.5G and 1073741824 gives 1G).
	 */
	public  String setCapacityInfo(long fileSize)
	{
		DecimalFormat df_GB = new DecimalFormat("###.##");
		String fileSizeString ;

		double dGB = fileSize  / (1024*1024*1024.00);
		double dMB = fileSize  / (1024*1024.00);

		if(dGB < 1){
			if(dMB < 1){
				fileSizeString = String.valueOf(fileSize/1024) + "K";
			}else{
				fileSizeString =  String.valueOf((long)dMB ) + "M";
			}
		}else{
			fileSizeString =  df_GB.format(dGB) + "G";
		}
		return fileSizeString;

	}
	
	/**
	 * 设置项焦点改变监听，改变背景图
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only the four switch, update and logout rows get a focus background; any other id,
			// the user info row included, falls to default and its background is left unchanged.
			switch (v.getId()) {

			case R.id.remote_push_layout:
				if (hasFocus) {
					remotePushLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.setting_item_bg));
				} else {
					remotePushLayout.setBackgroundDrawable(null);
				}
				break;
			case R.id.auto_login_layout:
				if (hasFocus) {
					autoLoginLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.setting_item_bg));
				} else {
					autoLoginLayout.setBackgroundDrawable(null);
				}
				break;
			case R.id.logout_layout:
				if (hasFocus) {
					logoutLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.setting_item_bg));
				} else {
					logoutLayout.setBackgroundDrawable(null);
				}
				break;
			case R.id.check_update_layout:
				if (hasFocus) {
					updatelLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.setting_item_bg));
				} else {
					updatelLayout.setBackgroundDrawable(null);
				}
				break;

			default:
				break;
			}
		
		}
	};

	
}
