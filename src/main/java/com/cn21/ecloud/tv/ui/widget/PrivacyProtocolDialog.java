/*
 * Shows a dialog with two protocol links and confirm and cancel buttons, and touches outside the
 * dialog do not close it. The constructor inflates and wires the layout once. Each click listener
 * it creates is given this dialog. Focus is moved to the cancel button in a task posted after
 * setContentView.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

public class PrivacyProtocolDialog extends Dialog {
	View.OnClickListener mOnClickListener;
	View mContentView;
	/**
	 * Package-visible so that UserAgreementClickListener can start its activity from this context.
	 */
	Context mContext;

	public PrivacyProtocolDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(false);
		mContext = context;
		mOnClickListener = onClickListener;
		initView();
	}

	private void initView() {
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.service_private_protocal_dialog, null);
		TextView service_protocal = (TextView) mContentView.findViewById(R.id.service_protocal);
		TextView private_protocal = (TextView) mContentView.findViewById(R.id.private_protocal);
		service_protocal.setOnClickListener(new UserAgreementClickListener(this));
		private_protocal.setOnClickListener(new AgreementClickListener(this));
		mContentView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new FinishClickListener(this));
		mContentView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new ConfirmClickListener(this));

		// Set before the focus task is posted, so the cancel button is part of the dialog's window
		// when that task runs.
		this.setContentView(mContentView);
		// 延时，让控件完全显示出来再获取焦点
		mContentView.findViewById(R.id.btn_dialog_cancel).post(new FocusCancelRunnable(this));
	}

}
