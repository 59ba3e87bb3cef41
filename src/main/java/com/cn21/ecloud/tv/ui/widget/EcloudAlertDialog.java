/*
 * An AlertDialog whose one-argument constructor applies the ecloud_alert_dialog style, while the
 * two-argument one passes the caller's theme straight through.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.android.smart.tv.cloud189.R;

/**
 * 这是一个自定义的警告性对话框
 */
public class EcloudAlertDialog extends AlertDialog {

	
	public EcloudAlertDialog(Context context) {
		super(context, R.style.ecloud_alert_dialog);
	}
	
	/**
	 * 使用指定的theme
	 * @param context
	 * @param theme
	 */
	public EcloudAlertDialog(Context context, int theme) {
		super(context, theme);
	}
}
