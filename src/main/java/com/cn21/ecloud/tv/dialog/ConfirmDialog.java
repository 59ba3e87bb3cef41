/*
 * Confirmation dialog built from a fixed layout with a title, two detail lines, and confirm and
 * cancel buttons. Each text setter shows its view for a non-null value and hides it for null. The
 * button setters style a button through ThemeBackgroundHelper and wrap the listener, so every
 * click dismisses the dialog before the listener runs. show() depends on what the setters left
 * behind: without setCancelButton it hides cancel and widens confirm, and after
 * setFocusCancel(true) it moves focus to cancel.
 */
package com.cn21.ecloud.tv.dialog;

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

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;

public class ConfirmDialog extends Dialog {
    private Context mContext;
    private float dimAmount = 0.36f;
    private TextView detailText;
    private TextView subDetailText;
    private TextView titleText;
    private Button confirmButton;
    private Button cancelButton;

    private ThemeBackgroundHelper focusAnimator;
    /**
     * Read only by show(), after the dialog is on screen.
     */
    private boolean focusCancel;
    /**
     * Set by setCancelButton and never cleared. Call setCancelButton before show() if the cancel
     * button should stay visible.
     */
    private boolean hasCancelButton = false;

    /**
     * Views are looked up right after the layout is set, so every setter can run before show().
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        focusAnimator = ThemeBackgroundHelper.getInstance();
        mContext = context;

        // 设置对话框的内容界面
        setContentView(R.layout.confrim_dialog);
        initViews();
    }
    
    /**
     * Either string may be null, which hides that line.
     */
    public static ConfirmDialog create(Context context, String title, String stringRes) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(title);
        dialog.setDetailText(stringRes);
        return dialog;
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.txt_dialog_title);
        detailText = (TextView) findViewById(R.id.txt_dialog_detail_msg);
        subDetailText = (TextView) findViewById(R.id.txt_dialog_detail_msg2);
        confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
    }

    public void setTitleText(String titleId) {
        if (titleId != null) {
            titleText.setText(titleId);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public void setDetailText(String detail) {
        if (detail != null) {
            detailText.setText(detail);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
    }

    public void setSubDetailText(String detail) {
        if (detail != null) {
            subDetailText.setText(detail);
            subDetailText.setVisibility(View.VISIBLE);
        } else {
            subDetailText.setVisibility(View.GONE);
        }
    }

    /**
     * Applies to both detail lines, whether they are shown or hidden.
     */
    public void setDetailGravity(int gravity) {
        if (detailText != null) {
            detailText.setGravity(gravity);
        }
        if (subDetailText != null) {
            subDetailText.setGravity(gravity);
        }
    }

    /**
     * A null listener still dismisses the dialog on click. A null text keeps the label from the
     * layout.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        focusAnimator.applyConfirmBtnBackground(confirmButton);
        confirmButton.setOnClickListener(new ConfirmClickWrapper(this, listener));
        if (text != null) {
            confirmButton.setText(text);
        }
    }

    /**
     * Used by show() when no cancel button was set, so the lone confirm button takes the
     * single-button width.
     */
    private void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        adjustConfirmButtonWidth();
    }

    private void adjustConfirmButtonWidth() {
        // Changes the existing layout params and sets them back, which makes the button lay out
        // again with the new width.
        int width = (int) mContext.getResources().getDimension(R.dimen.comfirm_dialog_comfirm_single_btn_width);
        ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
        params.width = width;
        confirmButton.setLayoutParams(params);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        hasCancelButton = true;
        focusAnimator.applyConfirmBtnBackground(cancelButton);
        cancelButton.setOnClickListener(new CancelClickWrapper(this, listener));
        if (text != null) {
            cancelButton.setText(text);
        }
    }

    /**
     * Alias for setConfirmButton.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        setConfirmButton(text, listener);
    }

    /**
     * Alias for setCancelButton.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        setCancelButton(text, listener);
    }

    public void setFocusCancel(boolean focusCancel) {
        this.focusCancel = focusCancel;
    }

    @Override
    public void show() {
        // Does nothing when the context is an Activity that is finishing, so no window is added
        // for a closing screen.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()){
            return;
        }
        // Runs on every show, so a dialog with no cancel button never shows one.
        if (!hasCancelButton) {
            hideCancelButton();
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 获取窗口的参数
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        // 获得屏幕宽度和高度
        Point size = new Point();
        display.getSize(size);
        if (dimAmount == 0f) {
            dimAmount = 0.4f;
        }
        // 显示对话框
        super.show();
        // Focus moves only after super.show(), once the button is on screen.
        if (focusCancel) {
            cancelButton.requestFocus();
        }
    }

}
