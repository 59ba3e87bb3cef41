/*
 * Confirm dialog with an optional title, an optional detail message and up to two buttons, built
 * from a fixed layout and dialog style. Callers create it, set text and buttons through the
 * setters, then call show(). Each button click dismisses the dialog before running the caller's
 * listener. Unless setCancelButton was called, show() hides the cancel button and gives the
 * confirm button a single-button width. After the window appears, focus goes to the confirm or
 * cancel button if the matching flag was set.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn21.yj.R;

public class CommonConfirmDialog extends Dialog {

    /**
     * Kept so show() can check for a finishing Activity, and for reading dimension resources.
     */
    private Context mContext;

    private TextView titleView;
    private TextView detailView;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * These flags are applied only after super.show(), and confirm wins when both are set.
     */
    private boolean focusConfirm;
    private boolean focusCancel;

    private float dimAmount = 0.36F;

    /**
     * Only setCancelButton sets this; while it is false, show() hides the cancel button.
     */
    private boolean hasCancelButton = false;

    public CommonConfirmDialog(Context context) {
        super(context, R.style.yj_dialog);
        this.mContext = context;
        // Views are looked up only after the content view is set, because findViewById searches
        // that layout.
        setContentView(R.layout.yj_common_confirm_dialog2);
        initViews();
    }

    /**
     * Either argument may be null, in which case setTitle or setDetailMessage hides the matching
     * view.
     */
    public static CommonConfirmDialog create(Context context, String title, String detailMessage) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setTitle(title);
        dialog.setDetailMessage(detailMessage);
        return dialog;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.txt_dialog_title);
        detailView = (TextView) findViewById(R.id.txt_dialog_detail_msg);
        confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

    }

    public void setTitleSingleLine(boolean singleLine) {
        // A title that is not single-line wraps to at most three lines.
        if (!singleLine) {
            titleView.setMaxLines(3);
        } else {
            titleView.setMaxLines(1);
        }
    }

    public void setDetailMessage(String msg) {
        if (msg != null) {
            detailView.setText(msg);
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
    }

    /**
     * A null text keeps the layout's label, and a null listener makes the click only dismiss the
     * dialog.
     */
    public void setConfirmButton(String text, final View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.yj_common_confirm_dialog_btn_selector);
        confirmButton.setOnClickListener(new ConfirmClickListener(this, listener));
        if (text != null) {
            confirmButton.setText(text);
        }
    }

    private void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        adjustConfirmWidth();
    }

    // use the single-button width for the confirm button when the cancel button is hidden
    private void adjustConfirmWidth() {
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int width = (int) mContext.getResources().getDimension(R.dimen.yj_common_confirm_dialog_single_btn_width);
        ViewGroup.LayoutParams layoutParams = confirmButton.getLayoutParams();
        layoutParams.width = width;
        confirmButton.setLayoutParams(layoutParams);
    }

    /**
     * Calling this marks the dialog as two-button, so show() keeps the cancel button visible.
     */
    public void setCancelButton(String text, final View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        hasCancelButton = true;
        cancelButton.setBackgroundResource(R.drawable.yj_common_confirm_dialog_btn_selector);
        cancelButton.setOnClickListener(new CancelClickListener(this, listener));
        if (text != null) {
            cancelButton.setText(text);
        }

    }

    public void setCancelFocused(boolean cancelFocused) {
        this.focusCancel = cancelFocused;
    }

    public void setConfirmFocused(boolean confirmFocused) {
        this.focusConfirm = confirmFocused;
    }

    @Override
    public void show() {
        // Nothing is shown and no focus is requested when the context is a finishing Activity.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        if (!hasCancelButton) {
            hideCancelButton();
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            if (dimAmount == 0) {
                dimAmount = 0.4f;
            }
            // Focus is requested only after super.show(), so the buttons belong to a visible
            // window.
            super.show();
            if (this.focusConfirm) {
                confirmButton.requestFocus();
            } else if (this.focusCancel) {
                cancelButton.requestFocus();
            }
        }

    }
}
