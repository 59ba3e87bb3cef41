/*
 * Shows a short message dialog with an icon and text, and closes it by itself after a delay. Both
 * show paths skip display when the owning Activity is finishing. Both then cancel any pending
 * dismissTask and post it again, so showing again restarts the countdown. show waits 2000 ms, and
 * showForDuration waits the given time.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

public class TipDialog extends Dialog {
	private ImageView iconView;
	private TextView textView;
	private LinearLayout rootLayout;
	private Context mContext;

	/**
	 * Bound to the thread that constructs the dialog, so dismissTask runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable dismissTask = new DismissRunnable2(this);

	public TipDialog(Context context) {
		super(context, R.style.ecloud_alert_dialog);
		mContext = context;
		initView();
	}

	private void initView() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
		iconView = (ImageView) contentView.findViewById(R.id.pop_icon);
		textView = (TextView) contentView.findViewById(R.id.pop_text);
		rootLayout = (LinearLayout) contentView.findViewById(R.id.root_llt);
		setContentView(contentView);
	}

	/**
	 * Null text hides the text view, and icon 0 keeps whatever image is already set.
	 */
	public void setIconAndText(int icon, String text) {
		if (text != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		} else {
			textView.setVisibility(View.GONE);
		}
		if (icon != 0) {
			iconView.setImageResource(icon);
		}
	}

	public void removeBackground() {
		if (rootLayout != null) {
			// setBackground exists only from API 16, so older versions use setBackgroundDrawable;
			// any Throwable is ignored.
			int sdk = Build.VERSION.SDK_INT;
			try {
				if (sdk < 16) {
					rootLayout.setBackgroundDrawable(null);
				} else {
					rootLayout.setBackground(null);
				}
			} catch (Throwable e) {
			}
		}
	}
	
	public void showForDuration(long time) {
		if (mContext instanceof Activity){
			if (((Activity) mContext).isFinishing()){
				return; //当Activity（即父Activity）已经finish掉时不再显示Dialog
			}
		}
		
		// Calls super.show so that the overridden show does not post its own 2000 ms dismiss.
		super.show();
		// A time of 0 selects the default of 1300 ms.
		if (time == 0)
			time = 1300;
		// Removing first keeps a single pending dismiss. Calling again 1000 ms into a 1300 ms show
		// resets the full delay.
		mHandler.removeCallbacks(dismissTask);
		mHandler.postDelayed(dismissTask, time);
	}

	@Override
	public void show() {
		if (mContext instanceof Activity){
			if (((Activity) mContext).isFinishing()){
				return; //当Activity（即父Activity）已经finish掉时不再显示Dialog
			}
		}
		
		super.show();
		mHandler.removeCallbacks(dismissTask);
		mHandler.postDelayed(dismissTask, 2000);
	}
}
