/*
 * Dialog holding a four-option playback speed menu whose panel is shown and hidden apart from the
 * dialog window. Callers set up each option through a set...Option method, which sets its
 * visibility, an optional label, and a click listener that hides the panel and then forwards the
 * click. selectItem reveals the panel and focuses one option, prevItem and nextItem step through
 * visible options, and chooseSelected clicks the focused one. show sizes the window to a fraction
 * of the display width and centers it.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.yj.R;

public class SpeedMenuDialog extends Dialog {
    /**
     * Package-visible so that the option click listeners can hide it; its visibility is what
     * isMenuShowing reports.
     */
    LinearLayout menuView;
    private TextView halfSpeedButton;
    private TextView normalSpeedButton;
    private TextView doubleSpeedButton;
    private TextView fourfoldSpeedButton;
    private TextView menuTitle;
    /** The standard (half) and high (normal) options, whose labels the live screens update. */
    public TextView tvHalfSpeed;
    public TextView tvNormalSpeed;

    /** A menu option's click, as the older live screen handles it. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v);
    }
    /**
     * Fraction of the display width that show applies; 0.36 on a 1080 px wide display gives 388
     * px. A value of 0 is replaced with 0.4.
     */
    private float widthRatio = 0.36f;
    private Context mContext;

    public SpeedMenuDialog(Context context) {
        super(context, R.style.yj_dialog2);
        mContext = context;
        setContentView(R.layout.yj_common_confirm_test_dialog);
        bindViews();
    }

    /**
     * 绑定UI控件
     */
    private void bindViews() {
        menuView = (LinearLayout) findViewById(R.id.yj_player_menu_view_dialog);
        menuTitle = (TextView) findViewById(R.id.menu_view_title_dialog);
        halfSpeedButton = (TextView) findViewById(R.id.change_speed_half_dialog);
        normalSpeedButton = (TextView) findViewById(R.id.change_speed_normal_dialog);
        doubleSpeedButton = (TextView) findViewById(R.id.change_speed_double_dialog);
        fourfoldSpeedButton = (TextView) findViewById(R.id.change_speed_fourfold_dialog);
        tvHalfSpeed = halfSpeedButton;
        tvNormalSpeed = normalSpeedButton;

        // The panel starts hidden, so the dialog can appear with no menu until selectItem is
        // called.
        menuView.setVisibility(View.INVISIBLE);
    }

    /**
     * Passing visible as false only sets the option to GONE and keeps any earlier label and
     * listener. An empty speed keeps the layout's label. A null listener means a click only hides
     * the panel.
     */
    public void setHalfSpeedOption(boolean visible, View.OnClickListener listener, String speed) {
        if (visible) {
            halfSpeedButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(speed)) halfSpeedButton.setText(speed);
            halfSpeedButton.setOnClickListener(new HalfSpeedClickListener(this, listener));
        } else {
            halfSpeedButton.setVisibility(View.GONE);
        }
    }

    public void setNormalSpeedOption(boolean visible, View.OnClickListener listener, String speed) {
        if (visible) {
            normalSpeedButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(speed)) normalSpeedButton.setText(speed);
            normalSpeedButton.setOnClickListener(new NormalSpeedClickListener(this, listener));
        } else {
            normalSpeedButton.setVisibility(View.GONE);
        }
    }

    public void setDoubleSpeedOption(boolean visible, View.OnClickListener listener, String speed) {
        if (visible) {
            doubleSpeedButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(speed)) doubleSpeedButton.setText(speed);
            doubleSpeedButton.setOnClickListener(new DoubleSpeedClickListener(this, listener));
        } else {
            doubleSpeedButton.setVisibility(View.GONE);
        }
    }

    public void setFourfoldSpeedOption(boolean visible, View.OnClickListener listener, String speed) {
        if (visible) {
            fourfoldSpeedButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(speed)) fourfoldSpeedButton.setText(speed);
            fourfoldSpeedButton.setOnClickListener(new FourfoldSpeedClickListener(this, listener));
        } else {
            fourfoldSpeedButton.setVisibility(View.GONE);
        }
    }

    /**
     * Indexes 0 to 3 map to half, normal, double and fourfold. Any other value shows the panel
     * without moving the focus.
     */
    public void selectItem(int item) {
        menuView.setVisibility(View.VISIBLE);
        if (item == 0) {
            halfSpeedButton.requestFocus();
        } else if (item == 1) {
            normalSpeedButton.requestFocus();
        } else if (item == 2) {
            doubleSpeedButton.requestFocus();
        } else if (item == 3) {
            fourfoldSpeedButton.requestFocus();
        }
    }

    public boolean isMenuShowing() {
        return menuView.getVisibility() == View.VISIBLE;
    }

    public void hideMenu() {
        menuView.setVisibility(View.INVISIBLE);
    }

    /** Moves the focus to the visible option above (prevItem) or below (nextItem) the focused one. */
    public void prevItem() {
        moveFocus(-1);
    }

    public void nextItem() {
        moveFocus(1);
    }

    /** Clicks the focused option. */
    public void chooseSelected() {
        View focused = menuView.findFocus();
        if (focused != null) focused.performClick();
    }

    /**
     * Finds the focused option's index, or -1 if none has focus, then walks in the step direction
     * past GONE or INVISIBLE options and focuses the first visible one. At either end nothing
     * changes. Example: with normal (1) focused and double hidden, step 1 skips index 2 and
     * focuses fourfold (3). With nothing focused, step 1 starts at 0, but step -1 starts at -2 and
     * does nothing.
     */
    private void moveFocus(int step) {
        TextView[] items = {halfSpeedButton, normalSpeedButton, doubleSpeedButton, fourfoldSpeedButton};
        int at = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].isFocused()) at = i;
        }
        for (int i = at + step; i >= 0 && i < items.length; i += step) {
            if (items[i].getVisibility() == View.VISIBLE) {
                items[i].requestFocus();
                return;
            }
        }
    }

    @Override
    public void show() {
        // For an activity that is finishing, the call returns without sizing or showing the
        // dialog.
        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        if (widthRatio == 0) {
            widthRatio = 0.4f;
        }
        // The width is recomputed from the current display size on every show, so a size change
        // between calls takes effect the next time.
        lp.width = (int) (point.x * widthRatio);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        super.show();
    }
}
