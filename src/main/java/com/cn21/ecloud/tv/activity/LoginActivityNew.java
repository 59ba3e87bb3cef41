/*
 * Runs the TV login screen, which offers two routes: scanning a server-issued QR code or typing an
 * account and password. On creation it fetches a QR URL in the background and draws it as a bitmap
 * with the app icon on top. A handler message then tries a QR login every five seconds, and a
 * second delayed message marks the code expired after thirty minutes so that a click on it fetches
 * a new one. Manual login appends a mail domain to the typed name and runs its own LoginProcess
 * behind a progress dialog. Both success listeners save the login name and password to preferences
 * and open the main page, while the left and right D-pad keys animate focus between the QR panel
 * and the input panel.
 */
package com.cn21.ecloud.tv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.Cancellable;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AutoCancelServiceFramework;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ECloudServiceFactory;
import com.cn21.ecloud.netapi.FrontendService;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.LoginProcess;
import com.cn21.ecloud.tv.ui.widget.EcloudProgressDialog;
import com.cn21.ecloud.tv.utils.SharePreferencesUtils;
import com.cn21.ecloud.util2.ImageUtil;
import com.cn21.ecloud.utils.NetWorkUtils;
import com.cn21.ecloud.utils.PhoneUtils;
import com.cn21.ecloud.qrcode.QrCodeEncoder;
import com.google.zxing.WriterException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public class LoginActivityNew extends BaseActivity {

	/**
	 * A fetched URL is accepted only when its text from the first '#' to the end equals this
	 * marker exactly, e.g. "a=XYZ#QRCodeLogin".
	 */
	private static final String LOGIN_BY_QRCODE ="#QRCodeLogin";
	private EcloudProgressDialog mEcloudProgressDialog;
	/**
	 * True while the QR panel is enlarged and focused; onKeyDown flips it so each direction
	 * animates only once until the opposite key is pressed.
	 */
	private boolean isLargeQrcode=true;
	/**
	 * Set when the code expires or the fetch fails; only then does a click on the QR image request
	 * a new code.
	 */
	private boolean isQrcodeInvalid=false;
	private ImageView phoneImg;
	private LinearLayout qrcodeLayout;
	private LinearLayout qrcodeBackgroudLayout;
	private RelativeLayout loginLayout;
	private RelativeLayout centerLayout;
	private EditText loginET;
	private EditText passwordET;
	private String mUserName = null;
	/**
	 * The QR path never fills this, so a QR success saves whatever it holds: empty unless a manual
	 * login ran first.
	 */
	private String mPassword ="";
	private LoginProcess mLoginProcess;
	private LoginProcess mLoginByQRCodeLoginProcess;
	/**
	 * Keeps poll ticks from starting overlapping QR logins; only the failure and cancel listeners
	 * clear it.
	 */
	private boolean mIsQRCodeLoginRunning = false;
	/**
	 * mQRCodeUrl holds the full fetched text, and mQRCode holds the token cut from between its
	 * first '=' and first '#'.
	 */
	private String mQRCodeUrl;
	private String mQRCode;
	private ImageView mQRCodeImageView;
	private TextView mQRCodeTextView;
	private static final int IS_LOGIN_BY_QRCODE =1;
	private static final int STOP_LOGIN_BY_QRCODE =2;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, i.e. thirty minutes.
	 */
	private static final int QRCODE_INVALID_TIME = 30*60*1000;//二维码失效时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		initView();
		getQRCode();
		
	}

	@Override
	public void onDestroy() {
		// Dropping pending messages stops the poll loop and the expiry handler from running or
		// touching views after the activity is gone.
		mHandler.removeMessages(IS_LOGIN_BY_QRCODE);
		mHandler.removeMessages(STOP_LOGIN_BY_QRCODE);
		super.onDestroy();
	}

	private void initView() {
		mEcloudProgressDialog = new EcloudProgressDialog(this);
		// Cancelling this dialog stops only the manual login; the QR login never shows it.
		mEcloudProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(mLoginProcess!=null){
					mLoginProcess.stopLogin();
				}
			}
		});
		loginET = (EditText) findViewById(R.id.keyinET);
		passwordET = (EditText)findViewById(R.id.passwordET);
		findViewById(R.id.login_btn).setOnClickListener(mOnClickListener);
		mQRCodeImageView = (ImageView) findViewById(R.id.tv_qrcode_iv);
		mQRCodeImageView.setImageResource(R.drawable.tv_login_qrcode);
		mQRCodeImageView.setOnClickListener(mOnClickListener);
		mQRCodeTextView=(TextView)findViewById(R.id.tv_qrcode_text);
		phoneImg=(ImageView)findViewById(R.id.qrcode_phont_img);
		qrcodeLayout=(LinearLayout)findViewById(R.id.qrcode_layout);
		qrcodeBackgroudLayout=(LinearLayout)findViewById(R.id.ty_qrcode_layout);
		loginLayout = (RelativeLayout)findViewById(R.id.input_layout);
		centerLayout=(RelativeLayout)findViewById(R.id.center_layout);
		// The input panel starts at 60% size and 70% opacity, the same state that D-pad left
		// restores.
		loginLayout.animate().scaleX(0.6f).scaleY(0.6f).alpha(0.7f);
		mQRCodeImageView.setFocusable(true);
		mQRCodeImageView.requestFocus();
		// The QR image gets focus but accepts no clicks until closeQRCodeWin turns clicks on after
		// expiry or a failed fetch.
		mQRCodeImageView.setClickable(false);
	}



	private void popRegisterWin() {
		final Dialog dialog = new Dialog(this, R.style.ecloud_alert_dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is the screen width minus 100 px, e.g. 1820 px on a 1920 px display, and its
		// height wraps the content.
		lp.width = dm.widthPixels - 100; 	// 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 	// 高度
		dialog.getWindow().setAttributes(lp);
		View inflate = View.inflate(this, R.layout.register_popwin, null);
		TextView register_one = (TextView)inflate.findViewById(R.id.register_one);
		register_one.setText(Html.fromHtml("<font color='#4583A8'>电信：发送短信</font>" + "<font color='#EB8016'>\"KT#密码\"</font>" + "<font color='#4583A8'>到10659189</font>"));
		TextView register_two = (TextView)inflate.findViewById(R.id.register_two);
		register_two.setText(Html.fromHtml("<font color='#4583A8'>移动：发送短信</font>" + "<font color='#EB8016'>\"KT#密码\"</font>" + "<font color='#4583A8'>到10657516157866</font>"));
		TextView register_three = (TextView)inflate.findViewById(R.id.register_three);
		register_three.setText(Html.fromHtml("<font color='#4583A8'>联通：发送短信</font>" + "<font color='#EB8016'>\"KT#密码\"</font>" + "<font color='#4583A8'>到1065505913666</font>"));
		Button i_see_btn = (Button)inflate.findViewById(R.id.i_see_btn);
		i_see_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(inflate);
		dialog.show();
	}

	
	/**
	 * Starts a fetch and schedules expiry thirty minutes from now. Refresh clicks come only after
	 * closeQRCodeWin has cleared earlier messages, so at most one expiry is pending.
	 */
	private void getQRCode(){
		//获取二维码
		doGetQRCode();
		Message msg=new Message();
		msg.what=STOP_LOGIN_BY_QRCODE;
		mHandler.sendMessageDelayed(msg,QRCODE_INVALID_TIME);
	}
	

	/**
	 * Stops polling and the expiry timer, shows the expired image, and makes it clickable with the
	 * flag set so the next click refetches.
	 */
	private void closeQRCodeWin() {
		mHandler.removeMessages(IS_LOGIN_BY_QRCODE);
		mHandler.removeMessages(STOP_LOGIN_BY_QRCODE);
		//二维码过期
		mQRCodeImageView.setImageResource(R.drawable.tv_qrcode_invalid_selector);
		mQRCodeImageView.setFocusable(true);
		mQRCodeImageView.setClickable(true);
		isQrcodeInvalid=true;
	}


	/**
	 * Created on the main thread, so both messages run there. An IS_LOGIN_BY_QRCODE message tries
	 * a login and requeues itself, so the loop ends only when its messages are removed: on
	 * success, expiry, a failed fetch or destroy.
	 */
	Handler mHandler=new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==IS_LOGIN_BY_QRCODE){
				
				// 已扫码
				loginByQRCode();
				
				//持续发送状态查看，是否已登录
				Message pollMessage=new Message();
				pollMessage.what=IS_LOGIN_BY_QRCODE;
				// The poll period is 5 * 1000 = 5000 ms.
				mHandler.sendMessageDelayed(pollMessage,5*1000);
				
			}else if (msg.what==STOP_LOGIN_BY_QRCODE) {
				//二维码过期
				closeQRCodeWin();
			}
			
		};
	};
	private void login() {
		mUserName = loginET.getText().toString();
		mPassword = passwordET.getText().toString();
		
		// The checks run in order: both fields empty, then password empty, then name empty, and
		// only then network availability.
		if("".equals(mUserName) && "".equals(mPassword) ){
			Toast.makeText(this, "账号、密码不能为空！", Toast.LENGTH_SHORT).show();
		}else if(!mUserName.equals("") && mPassword.equals("")){
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		}else if(mUserName.equals("") && !mPassword.equals("")){
			Toast.makeText(this, "账号不能为空！", Toast.LENGTH_SHORT).show();
		}else if(NetWorkUtils.isNetworkAvailable(this)){
			mLoginProcess = new LoginProcess(mOnLoginListener);
			Cancellable task = mLoginProcess
					.startLogin(mUserName + "@189.cn", mPassword);
			autoCancel(task);
		}else{
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void loginByQRCode( ) {
		// Poll ticks that arrive while a QR login is still in flight do nothing.
		if(mIsQRCodeLoginRunning){
			return;
		}
		mLoginByQRCodeLoginProcess = new LoginProcess(mOnLoginByQRCodeListener);
		if(NetWorkUtils.isNetworkAvailable(this)){
			// The token is cut from the stored URL, e.g. "a=XYZ#QRCodeLogin" gives "XYZ".
			mQRCode=mQRCodeUrl.substring(mQRCodeUrl.indexOf("=")+1,mQRCodeUrl.indexOf("#"));
			DLog.i("qrCode is >>",mQRCode);
			mIsQRCodeLoginRunning = true;
			Cancellable task = mLoginByQRCodeLoginProcess
			.startLoginByQRCode(mQRCode);
			autoCancel(task);
		}else{
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void doGetQRCode() {

		// Clears the old code while the new one is fetched.
		mQRCodeImageView.setImageBitmap(null);
		AutoCancelServiceFramework<Void, Void, String> mGetQRCodeServiceFramework = new AutoCancelServiceFramework<Void, Void, String>(
				this) {
			EcloudProgressDialog ecloudProgressDialog;
			Throwable mException = null;
			FrontendService mFrontendService = null;

			@Override
			protected void onPreExecute() {
				// The dialog is built once per task, and cancelling it cancels the whole fetch.
				if (ecloudProgressDialog == null) {
					ecloudProgressDialog = new EcloudProgressDialog(
							LoginActivityNew.this);
					ecloudProgressDialog.setMessage("正在获取二维码...");
					ecloudProgressDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									cancel();
								}
							});
				}
				ecloudProgressDialog.show();
				if (mFrontendService == null) {
					mFrontendService = ECloudServiceFactory.get()
							.createSessionService();
				}
			}

			@Override
			public void cancel() {
				// Besides cancelling the task, this aborts the service's request in flight.
				super.cancel();
				if (mFrontendService != null)
					mFrontendService.abortService();
			}

			@Override
			protected String doInBackground(Void... params) {
				String qrcodeUrl = null;
				ClientBean mInfo = PhoneUtils
						.getInfo(ApplicationEx.app);
				try {

					// Any caught exception leaves qrcodeUrl null, which sends onPostExecute down
					// the failure branch.
					qrcodeUrl = mFrontendService.getQRCode(mInfo.imei);
				} catch (CancellationException e) {
					mException = e;
					e.printStackTrace();
				} catch (ECloudResponseException e) {
					mException = e;
					e.printStackTrace();
				} catch (IOException e) {
					mException = e;
					e.printStackTrace();
				} 
				return qrcodeUrl;
			}

			@Override
			protected void onPostExecute(String result) {

				// Results that arrive after the activity started finishing are dropped, so no
				// views are touched.
				if (LoginActivityNew.this.isFinishing()) {
					return;
				}
				if (ecloudProgressDialog.isShowing()) {
					ecloudProgressDialog.dismiss();
				}
				if (result != null) {
					// A non-null result without the marker leaves the image blank with the expiry
					// timer still pending, and shows no toast.
					if (result.indexOf("#") >= 0 && LOGIN_BY_QRCODE.equals(result
							.substring(result.indexOf("#")))) {
						// 获取成功
						mQRCodeUrl = result;
						if (!TextUtils.isEmpty(mQRCodeUrl)) {
							Bitmap bmp;
							try {
								// The QR bitmap is encoded at 600 px, and ImageUtil.combineBitmap
								// draws the app icon over it.
								bmp = QrCodeEncoder.encodeQrCode(mQRCodeUrl, 600);
								Bitmap logoImg = BitmapFactory.decodeResource(
										getResources(), R.drawable.icon);
								mQRCodeImageView.setImageBitmap(ImageUtil
										.combineBitmap(bmp, logoImg));
							} catch (WriterException e) {
								e.printStackTrace();
							}
							// 开始定时请求查看二维码状态
							Message msg = new Message();
							// The first poll runs at once rather than after five seconds.
							msg.what = IS_LOGIN_BY_QRCODE;
							mHandler.sendMessage(msg);
							isQrcodeInvalid=false;
						}
					}
				} else {
					// 获取失败
					Toast.makeText(LoginActivityNew.this, "获取失败，请返回重试",
							Toast.LENGTH_SHORT).show();
					// The failure branch shows the expired image, and closeQRCodeWin also cancels
					// the expiry and enables clicks so the user can retry.
					mQRCodeImageView.setImageResource(R.drawable.tv_qrcode_invalid_selector);//二维码过期
					mQRCodeImageView.setFocusable(true);
					closeQRCodeWin();

				}

				return;

			}

		};
		// The fetch runs on the work executor and is handed to autoCancel.
		autoCancel(mGetQRCodeServiceFramework.executeOnExecutor(
				getWorkExecutor(), new Void[0]));
	}

	/**
	 * Only an INVALID_PASSWORD reason gets its own message; every other exception, and a null one,
	 * gets the generic failure toast. The toasts use the application context.
	 */
	private void dealLoginFailed(Throwable ex) {
		if (ex != null) {
			if (ex instanceof ECloudResponseException) {
				ECloudResponseException responseException = (ECloudResponseException) ex;
				if (responseException.getReason() == ECloudResponseException.INVALID_PASSWORD) {
					Toast.makeText(ApplicationEx.app, "密码错误", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(ApplicationEx.app, "登陆失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ApplicationEx.app, "登陆失败", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(ApplicationEx.app, "登陆失败", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				login();
				break;
			// A click refetches only when the code is marked invalid; otherwise it does nothing.
			case R.id.tv_qrcode_iv:
				//执行刷新二维码操作
				if(isQrcodeInvalid){
				//二维码已过期
					getQRCode();
				}
				break;
			default:
				break;
				
			}
		}
	};
	
	
	/**
	 * Finishing the activity keeps the back key from returning to the login screen.
	 */
	private void goMain() {
		Intent intent=new Intent(this,MainPageActivity2.class);
		startActivity(intent);
		this.finish();
	}
	
    /**
     * The manual-login listener shows and hides the shared progress dialog around the request.
     */
    private LoginProcess.OnLoginListener mOnLoginListener = new LoginProcess.OnLoginListener() {

		@Override
		public void onPreLogin() {
			showDialog();
		}

		@Override
		public void loginSuccess(UserInfo userInfo) {
			closeDialog();
			if(userInfo!=null){
				SharePreferencesUtils.setLastLoginName(LoginActivityNew.this, userInfo.loginName);
				// Saves the password typed for this attempt next to the server-returned login
				// name.
				SharePreferencesUtils.setLastPassword(LoginActivityNew.this,mPassword);
			}
			
			goMain();
		}

		@Override
		public void loginFailure(Throwable ex) {
			closeDialog();
			dealLoginFailed(ex);
		}

		@Override
		public void OnloginCanceled() {

		}

	};
	
	/**
	 * The QR-login listener shows no dialog, because logins run silently on each poll tick.
	 */
	private LoginProcess.OnLoginListener mOnLoginByQRCodeListener = new LoginProcess.OnLoginListener() {

		@Override
		public void onPreLogin() {
		}

		@Override
		public void loginSuccess(UserInfo userInfo) {
			// Polling is stopped before the finishing check, so no further ticks fire either way.
			mHandler.removeMessages(IS_LOGIN_BY_QRCODE);
			if(isFinishing()){
				return;
			}
			if(userInfo!=null){
				SharePreferencesUtils.setLastLoginName(LoginActivityNew.this, userInfo.loginName);
				SharePreferencesUtils.setLastPassword(LoginActivityNew.this,mPassword);	
			}
			
			goMain();
		}

		@Override
		public void loginFailure(Throwable ex) {
			// Clearing the flag lets the next poll tick start a fresh attempt.
			mIsQRCodeLoginRunning = false;

		}

		@Override
		public void OnloginCanceled() {
			mIsQRCodeLoginRunning = false;
		}

	};


	
	private void showDialog(){
		if(mEcloudProgressDialog!=null){
			mEcloudProgressDialog.show();
		}
	}
	
	private void closeDialog(){
		// The dialog is dismissed only while the activity is neither finishing nor destroyed.
		if(mEcloudProgressDialog!=null && !isFinishing() && !isDestroy){
			mEcloudProgressDialog.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Right shifts the centre layout left by the phone image's right edge (x + width), e.g.
		// x=100 and width=300 give -400 px. It also fades the QR side, shrinks the QR panel to
		// 40%, brings the input panel to full size and moves focus to the account field.
		if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
			if(isLargeQrcode){
				//需要向右移动,执行动画效果
				centerLayout.animate().translationXBy(-(phoneImg.getX()+phoneImg.getWidth())).setDuration(1000);
				phoneImg.animate().alpha(0.1f).setDuration(1000);
				mQRCodeImageView.animate().alpha(0.3f).setDuration(1000);
				qrcodeBackgroudLayout.animate().alpha(0.3f).setDuration(1000);
				mQRCodeTextView.animate().alpha(0.3f).setDuration(1000);
				qrcodeLayout.animate().scaleX(0.4f).scaleY(0.4f).setDuration(1000);
				loginLayout.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(1000);
				loginET.requestFocus();
				isLargeQrcode=false;
				return true;
			}
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
			// Left reverses each animation by the same offset and returns focus to the QR image.
			if(!isLargeQrcode){
				//需要向左移动,执行动画效果
				centerLayout.animate().translationXBy((phoneImg.getX()+phoneImg.getWidth())).setDuration(1000);
				phoneImg.animate().alpha(1f).setDuration(1000);
				mQRCodeImageView.animate().alpha(1f).setDuration(1000);
				qrcodeBackgroudLayout.animate().alpha(1f).setDuration(1000);
				mQRCodeTextView.animate().alpha(1f).setDuration(1000);
				qrcodeLayout.animate().scaleX(1f).scaleY(1f).setDuration(1000);
				loginLayout.animate().scaleX(0.6f).scaleY(0.6f).alpha(0.7f).setDuration(1000);
				mQRCodeImageView.setFocusable(true);
				mQRCodeImageView.requestFocus();
				isLargeQrcode=true;
				return true;
			}
		}
		
		
		// Other keys, and presses that would not change the layout, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	

}
