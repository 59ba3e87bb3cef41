/*
 * Dialog for choosing a time from fixed options, shown on a time button with left and right arrow
 * images beside it. create() writes the given time on the button and selects its index. Callers
 * then pass key actions to handleKey, which cycles the selection while the time button has focus,
 * swaps the arrow images and returns the current time. show() focuses the time button, and the
 * confirm button dismisses the dialog before calling the caller's listener.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;

public class TurningTimeDialog extends Dialog {

    private Context mContext;

    private TextView titleView;
    private Button timeButton;
    private ImageView leftTimeView;
    private ImageView rightTimeView;
    private Button confirmButton;

    public boolean focused;

    private float dimAmount = 0.36F;

    /**
     * handleKey steps through the options in this order and wraps at both ends.
     */
    public int[] timeOptions = new int[]{60, 120, 180, 240};
    /**
     * Stays 0 when create() gets a time that is not in timeOptions, although the button still
     * shows that time.
     */
    public int selectedIndex = 0;

    public TurningTimeDialog(Context context) {
        super(context, R.style.yj_dialog);
        this.mContext = context;
        setContentView(R.layout.yj_turning_time_dialog);
        initViews();
    }

    public static TurningTimeDialog create(Context context, int selectedTime) {
        TurningTimeDialog dialog = new TurningTimeDialog(context);
        dialog.timeButton.setText(selectedTime + "");

        // The loop keeps the last match, and because the options are distinct, at most one index
        // matches.
        for (int i = 0; i < dialog.timeOptions.length; i++) {
            if (dialog.timeOptions[i] == selectedTime) {
                dialog.selectedIndex = i;
            }
        }

        return dialog;
    }

    public boolean isTimeButtonFocused() {
        focused = timeButton.isFocused();
        return focused;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.yj_turning_dialog_title);
        confirmButton = (Button) findViewById(R.id.yj_turning_dialog_confirm_btn);
        timeButton = (Button) findViewById(R.id.yj_turning_dialog_time);
        leftTimeView = (ImageView) findViewById(R.id.yj_turning_dialog_left_time);
        rightTimeView = (ImageView) findViewById(R.id.yj_turning_dialog_right_time);
    }

    // 10001 steps back, 10002 steps forward, 10003 resets both arrows, 10000 highlights both arrows
    public int handleKey(int action) {
        // Read before the switch, so actions that do not move the selection still display and
        // return the current time.
        int selectedTime = timeOptions[selectedIndex];
        switch (action) {
            case 10001:
                // The selection steps only while the time button has focus; otherwise the arrows
                // and the index stay unchanged.
                if (timeButton.isFocused()) {
                    leftTimeView.setImageResource(R.drawable.yj_turning_dialog_left_click);
                    rightTimeView.setImageResource(R.drawable.yj_turning_dialog_right_selected);
                    // Wraps from the first option to the last, so stepping back from 60 gives 240.
                    if (selectedIndex == 0) {
                        selectedIndex = timeOptions.length - 1;
                    } else {
                        selectedIndex--;
                    }
                    selectedTime = timeOptions[selectedIndex];
                }
                break;
            case 10002:
                if (timeButton.isFocused()) {
                    leftTimeView.setImageResource(R.drawable.yj_turning_dialog_left_selected);
                    rightTimeView.setImageResource(R.drawable.yj_turning_dialog_right_click);
                    // Wraps from the last option to the first, so stepping forward from 240 gives
                    // 60.
                    if (selectedIndex == timeOptions.length - 1) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex++;
                    }
                    selectedTime = timeOptions[selectedIndex];
                }
                break;
            case 10003:
                leftTimeView.setImageResource(R.drawable.yj_turning_dialog_left_normal);
                rightTimeView.setImageResource(R.drawable.yj_turning_dialog_right_normal);
                break;
            case 10000:
                leftTimeView.setImageResource(R.drawable.yj_turning_dialog_left_selected);
                rightTimeView.setImageResource(R.drawable.yj_turning_dialog_right_selected);
                break;
            default:
                break;
        }
        // The text is rewritten for every action, so after any call the button shows the returned
        // value. A time from create() that is not in the list is replaced by 60 on the first call.
        timeButton.setText(selectedTime + "");
        return selectedTime;
    }

    public void setConfirmButton(String text, final View.OnClickListener listener) {
        // An empty or null text keeps the layout's label.
        confirmButton.setOnClickListener(new DismissClickListener2(this, listener));
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
    }

    @Override
    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            if (dimAmount == 0) {
                dimAmount = 0.4f;
            }
            super.show();
            // Focusing the time button right after showing lets handleKey step the selection
            // straight away.
            timeButton.requestFocus();
        }
    }
}
