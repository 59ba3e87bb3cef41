/*
 * Screen that checks whether the user has placed an order and lets them submit one or go back to
 * the main page. On create it starts QueryOrderTask on the activity's task executor. The confirm
 * button's listener leads to proceedAfterOrder, which reads the orderState field: 0 submits an
 * order through SubmitOrderTask, and any other value opens MainPageActivity and closes this
 * screen.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ued.apm.util.UEDAgent;

public class OrderActivity extends BaseActivity {
	private Button confirmButton;
	/**
	 * The value 0 means no order yet; any other value is treated as already ordered.
	 */
	int orderState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		initViews();
		queryOrderStatus();
		UEDAgent.trackCustomKVEvent(this,"open_banner_module",null);
	}
	
	private void initViews() {
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	final void proceedAfterOrder() {
		if (orderState == 0) {
			submitOrder();
		} else {
			Intent intent = new Intent(this, MainPageActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void queryOrderStatus() {
		QueryOrderTask queryOrderTask = new QueryOrderTask(this, this, FamilyManager.getInstance());
		addTask(queryOrderTask.executeOnExecutor(getTaskExecutor(), new Void[0]));
	}

	private void submitOrder() {
		SubmitOrderTask submitOrderTask = new SubmitOrderTask(this, this, FamilyManager.getInstance());
		addTask(submitOrderTask.executeOnExecutor(getTaskExecutor(), new Void[0]));
	}
	
	/**
	 * The parameter shadows the field, so this only relabels the button and does not change
	 * orderState, which proceedAfterOrder reads.
	 */
	final void updateConfirmButton(int orderState) {		
		if (orderState == 0) {
			confirmButton.setText("立即办理");
        } else {
        	confirmButton.setText("已订购，返回主页");
        }
		
		// Focus is requested so the button can be pressed at once with a remote.
		confirmButton.requestFocus();
	}
	
}
