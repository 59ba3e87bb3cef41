/*
 * Lets the user order a monthly package for the broadband account passed in the intent, choosing a
 * 0-yuan or a 10-yuan member type. Clicks go to helper listener classes built with this activity.
 * A selection leads to showOrderConfirmDialog, and its confirm button leads to orderEnjoyPack,
 * which starts the request through FamilyOrderManager and shows a cancellable loading dialog. The
 * order manager reports to orderCallback, and the package-private final methods are what those
 * helper classes can reach. loadingDialog is the shared UI state, holding at most one dialog at a
 * time.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.FamilyOrderManager;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.Family;

public class OrderEnjoyPackActivity extends BaseActivity {
	private final String TAG = "OrderEnjoyPack";
	
	private TextView accountTv;
	private RelativeLayout enjoyPackItemLayout;
	TextView tenYuanItemNameTv;
	TextView zeroYuanItemNameTv;
	/**
	 * Required input: an absent or empty value makes onCreate finish the screen.
	 */
	private String broadbandAccount;
	
	View contentView;
	/**
	 * Member type codes. showOrderConfirmDialog prices only tenYuanType at 10; any other value is
	 * shown as 0.
	 */
	private final int zeroYuanType = 1;
	private final int tenYuanType = 2;
	private String provinceCode;
	private String areaCode;
	private String selectedCity;
	
	private FamilyOrderManager enjoyPackBusiness;
	private LoadingDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_enjoy_pack_new);
		
		// The four extras are read by the keys shown, and any missing one stays null.
		if(getIntent() != null){
			broadbandAccount = getIntent().getStringExtra("BROADBAND_ACCOUNT");
			provinceCode = getIntent().getStringExtra("province_code");
			areaCode = getIntent().getStringExtra("area_code");
			selectedCity = getIntent().getStringExtra("selected_city");
		}
		
		// Leaving early here means enjoyPackBusiness is never created and no views are bound, so
		// nothing else on the screen can start an order.
		if(TextUtils.isEmpty(broadbandAccount)){
			Logger.w(TAG, "on argument invalid!!! account --> " + broadbandAccount);
			Analytics.showShortToast(this, "参数有误");
			finish();
		} else{
			// orderCallback is a field initializer, so it already exists when onCreate runs and
			// the manager receives a non-null callback.
			enjoyPackBusiness = new FamilyOrderManager(this, orderCallback);
			initViews();
		}
	}
	
	private void initViews(){
		accountTv = (TextView) findViewById(R.id.account_tv);
		enjoyPackItemLayout = (RelativeLayout) findViewById(R.id.enjoy_pack_item_layout);
		tenYuanItemNameTv = (TextView) findViewById(R.id.ten_yuan_item_name_tv);
		zeroYuanItemNameTv = (TextView) findViewById(R.id.zero_yuan_item_name_tv);
		
		// A global focus listener on the item layout's view tree sees focus moves between the
		// package items.
		enjoyPackItemLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new OrderEnjoyPackFocusListener(OrderEnjoyPackActivity.this));
		
		accountTv.setText("宽带账号：" + broadbandAccount);
		
		findViewById(R.id.ten_yuan_item_layout).setOnClickListener(mOnClickListener);
		findViewById(R.id.zero_yuan_item_layout).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_bind_other_bandwidth).setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Field initializer: one listener instance, created with the activity, is shared by all three
	 * clickable views.
	 */
	View.OnClickListener mOnClickListener = new OrderEnjoyPackClickListener(OrderEnjoyPackActivity.this);

	@Override
	public void onDestroy(){
		// The loading dialog is dismissed before the base teardown so no dialog window outlives
		// the activity.
		dismissLoading();
		super.onDestroy();
	}
	
	private FamilyOrderManager.OrderCallbackAdapter orderCallback = new OrderEnjoyPackCallback(OrderEnjoyPackActivity.this);
	
	final void showOrderConfirmDialog(final int memberType){
		// No dialog is built for an activity that is already finishing.
		if(!isFinishing()){
			Family sharedFamily = FamilyManager.findOwnedSharedFamily(AppState.families);
			Family family = FamilyManager.findOwnedFamily(AppState.families);
			// For example, memberType 2 gives a price of 10, and memberType 1 gives 0.
			int memberPrice = memberType == tenYuanType ? 10 : 0;
			
			StringBuilder tipsMsg = new StringBuilder();
			tipsMsg.append("您的宽带账号（" + broadbandAccount + "）将订购家庭乐享包，资费为" + memberPrice + "元/月。");
			
			// The tip is chosen by which family the user owns. With no family list, or neither an
			// owned nor a shared family, the tip is "without own family". With an owned family, it
			// depends on whether that family has expired. With only a shared family, it falls to
			// the "without own family" tip again.
			if (AppState.families==null || (sharedFamily == null && family == null)){
				tipsMsg.append("\n");
				tipsMsg.append(OrderEnjoyPackActivity.this.getString(R.string.oder_enjoy_pack_tips_without_own_family));
			}else if (family != null){
			    if (FamilyManager.isExpired(family)) {
				tipsMsg.append("\n");
				tipsMsg.append(OrderEnjoyPackActivity.this.getString(R.string.oder_enjoy_pack_tips_out_of_date));
			    } else {
				tipsMsg.append("\n");
				tipsMsg.append(OrderEnjoyPackActivity.this.getString(R.string.oder_enjoy_pack_tips_within_validity));
			    }
			}else{
				tipsMsg.append("\n");
				tipsMsg.append(OrderEnjoyPackActivity.this.getString(R.string.oder_enjoy_pack_tips_without_own_family));
			}
			
			ConfirmDialog confirmDialog = ConfirmDialog.create(OrderEnjoyPackActivity.this, "提示", tipsMsg.toString());
			// The confirm listener carries memberType, so the order sent matches the price shown.
			confirmDialog.setConfirmButton("马上订购", new OrderEnjoyPackConfirmListener(OrderEnjoyPackActivity.this, confirmDialog, memberType));
			confirmDialog.show();
		}
	}

	final void orderEnjoyPack(int memberType) {
		Logger.d(TAG, "order enjoy pack with type : " + memberType);
		
		// The task is started first so that its handle can go to the cancel listener, which lets
		// cancelling the loading dialog reach this request.
		AsyncTaskBase taskBase = enjoyPackBusiness.orderEnjoyPack(broadbandAccount, memberType,provinceCode, areaCode, selectedCity);
		showLoading("正在订购乐享包", new OrderEnjoyPackCancelListener(OrderEnjoyPackActivity.this, taskBase));
	}
	
	private void showLoading(String msg, DialogInterface.OnCancelListener onCancelListener) {
		// Any earlier dialog is closed first, so loadingDialog never loses track of a visible
		// dialog.
		dismissLoading();
		
		loadingDialog = new LoadingDialog(OrderEnjoyPackActivity.this);
		loadingDialog.setMessage(msg);
		loadingDialog.setOnCancelListener(onCancelListener);
		loadingDialog.show();
	}

	final void dismissLoading(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	final void goToRenameFamily(Family family){
		Logger.d(TAG, "going to CreateFamilySuccessActivity");
		
		dismissLoading();
		
		// The family must be set as current before RenameFamilyActivity starts, because its
		// onCreate reads the current family from FamilyManager.
		FamilyManager.getInstance().setCurrentFamily(family);
		
		Intent intent = new Intent(this, RenameFamilyActivity.class);
		startActivity(intent);
		// RESULT_OK tells the caller the order went through before this screen closes.
		setResult(RESULT_OK);
		finish();
	}
	
	final void showAlreadyOrderedDialog(){
		Logger.d(TAG, "you have ordered enjoy pack");
		
		ConfirmDialog confirmDialog = ConfirmDialog.create(OrderEnjoyPackActivity.this, "温馨提示", "检测到您已订购乐享包");
		confirmDialog.setConfirmButton("知道了", new OrderEnjoyPackCloseListener(OrderEnjoyPackActivity.this));
		confirmDialog.show();
	}
	
	final void showOrderingInProgressDialog() {
		Logger.d(TAG, "you are ordering enjoy pack");
		
		ConfirmDialog dialog = ConfirmDialog.create(OrderEnjoyPackActivity.this, "乐享包正在受理中", "您已订购乐享包，目前正在受理中，请耐心等待~");
		dialog.setConfirmButton("知道了", new OrderEnjoyPackDoneListener(OrderEnjoyPackActivity.this));
		dialog.show();
	}
}
