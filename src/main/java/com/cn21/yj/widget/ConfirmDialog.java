/*
 * Builds a centred confirmation dialog from a fixed layout, with an optional title, an optional
 * message and two buttons that are hidden or shown as they are configured. create wraps the
 * constructor and the two text setters. The button setters make a button visible and wrap the
 * caller's click listener in DismissClickListener or DialogDismissClickListener. show sizes the
 * window to a fraction of the screen width, then can move focus to the cancel button once the
 * dialog is up.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;

public class ConfirmDialog extends Dialog {
	private Context mContext;

	private TextView titleText;
	private TextView messageText;
	private Button confirmButton;
	private Button cancelButton;

	private boolean cancelFocused;
	/**
	 * Fraction of the screen width used for the dialog; on a display 1920 pixels wide, 0.36 gives
	 * (int) 691.2 = 691 pixels.
	 */
	private float widthRatio = (float) 0.36;

	public ConfirmDialog(Context context) {
		super(context, R.style.yj_dialog);
		mContext = context;
		// The layout must be set before initViews, because findViewById can only find views that
		// have been inflated.
		setContentView(R.layout.yj_common_confirm_dialog);
		initViews();
	}

	public static ConfirmDialog create(Context context, String title, String message) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		return dialog;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.txt_dialog_title);
		messageText = (TextView) findViewById(R.id.txt_dialog_detail_msg);
		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
	}

	public void setTitleText(String title) {
		// A null title hides the view entirely, while an empty string still shows an empty title.
		if (title != null) {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
		}
	}

	public void setMessageText(String msg) {
		if (msg != null) {
			messageText.setText(msg);
			messageText.setVisibility(View.VISIBLE);
		} else {
			messageText.setVisibility(View.GONE);
		}
	}

	public void setConfirmButton(String text,
			View.OnClickListener onClickListener) {
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton
				.setOnClickListener(new DismissClickListener(this, onClickListener));
		// With null text, the button keeps its label from the layout, but it is still shown and
		// its listener is still set.
		if (text != null) {
			confirmButton.setText(text);
		}
	}

	public void setCancelButton(String text,
			View.OnClickListener onClickListener) {
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(new DialogDismissClickListener(this, onClickListener));
		if (text != null) {
			cancelButton.setText(text);
		}
	}

	/**
	 * Only read inside show, so it has to be set before the dialog is shown to take effect.
	 */
	public void setCancelFocused(boolean focused) {
		cancelFocused = focused;
	}

	@Override
	public void show() {
		// Showing is skipped while the owning activity is finishing, so no window is attached to
		// an activity that is going away.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		Display display = window.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		if (widthRatio == 0)
			widthRatio = (float) 0.4;
		params.width = (int) (size.x * widthRatio);
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		super.show();
		// Focus is requested after super.show(), once the button belongs to a window that is
		// showing.
		if (cancelFocused)
			cancelButton.requestFocus();
	}
}
