/*
 * A Dialog that inflates its content in the constructor, from the default progress layout or a
 * caller's layout, so the setters can change its text before it is shown. onCreate installs that
 * same view and sizes the window to wrap its content. The message view is found by the id given at
 * construction.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.text.TextUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

/**
 * 这是一个自定义的进度条对话框
 * 使用此对话框的时候不用在其他地方调用setContentView(R.layout.*);
 */

public class EcloudProgressDialog extends Dialog {
	
	private LayoutInflater mInflater;
	
	private String mProgressMessage;
	//注意此处是个Layout id，在自定义Dialog显示的时候，只在此layout的MessageViewID上显示进度条信息
	private int mlayout;
	//这个是对话框上显示进度条信息的textView的id
	private int mMessageViewID;
	
	/**
	 * Inflated once per dialog with no parent; every setter edits this view.
	 */
	private View mLayoutView;
	
	/**
	 * 声明一个只有默认progress的对话框
	 * @param context
	 */
	public EcloudProgressDialog(Context context) {
 		super(context, R.style.ecloud_progress_dialog);
 		//设置默认的layout
 		mlayout = R.layout.progress_dialog_default;
 		mMessageViewID = R.id.progress_message;
 		mInflater = getLayoutInflater();
 		mLayoutView = mInflater.inflate(mlayout, null);
	}
	
	/**
	 * 声明一个进度条对话框
	 * @param context
	 * @param layout 可以自定义的layout id,但是必须含有messageViewID对应的TextView来显示进度条信息
	 * @param messageViewID 自定义进度条上进度信息的viewID
	 */
	public EcloudProgressDialog(Context context, int layout, int messageViewID) {
		super(context, R.style.ecloud_progress_dialog);
		
		mlayout = layout;
		
		mMessageViewID = messageViewID;
 		mInflater = getLayoutInflater();
 		mLayoutView = mInflater.inflate(mlayout, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the view inflated earlier rather than a layout id, so text set earlier through
		// setMessage or setTitle is kept.
		setContentView(mLayoutView);
		
		// 此处需要重新设置对话框大小
		setDialogSize();
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * 功能：将对话框大小设为包裹内容
	 */
	private void setDialogSize() {

		// 获取Dialog的窗口实例
		Window window = getWindow();
		
		// 获取窗口参数
		WindowManager.LayoutParams winLP = window.getAttributes();

		//修改大小
		winLP.width = WindowManager.LayoutParams.WRAP_CONTENT ;
		winLP.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// 写回窗口参数
		window.setAttributes(winLP);
	}
	
	/**
	 * Finds the view with the given id inside the dialog's layout and sets its text; null or empty
	 * content leaves the old text unchanged.
	 */
	public void setTitle(int layout, CharSequence content) {
		if (mLayoutView == null) {
			return;
		}
		TextView title = (TextView) mLayoutView.findViewById(layout);
		if (!TextUtils.isEmpty(content)) {
			title.setText(content);
		}
	}
	
	/**
	 * 设置progress message显示的内容
	 * @param message
	 * */
	public void setMessage(String message){
		 
		// Null becomes an empty string, so it takes the same path as an empty message.
		if (message == null) {
			mProgressMessage = "";
		} else {
			mProgressMessage = message;
		}
		if (mLayoutView == null) {
			return;
		}
		TextView pm = (TextView)mLayoutView.findViewById(mMessageViewID);
		if(!TextUtils.isEmpty(mProgressMessage)) {
 			pm.setText(mProgressMessage);
			pm.setVisibility(View.VISIBLE);
		} else {
			//当message为空的时候隐藏      
			pm.setVisibility(View.GONE);
		}
	}
	
	public void setMessageColorAndSize(String textColor, int textSize) {
		if (mLayoutView == null) {
			return;
		}
		TextView pm = (TextView)mLayoutView.findViewById(mMessageViewID);
		if (!TextUtils.isEmpty(textColor)) {
			try {				
				// If parseColor throws on the string, the text falls back to white; an empty
				// string leaves the colour unchanged.
				pm.setTextColor(Color.parseColor(textColor));
			} catch(Exception e) {
				e.printStackTrace();
				pm.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		// Zero or negative sizes keep the current size; positive values go to setTextSize(float),
		// which reads them as scaled pixels.
		if (textSize > 0) {
			pm.setTextSize(textSize);
		}
	}
}
