/*
 * Shows the result of a space claim in a centred, wrap-content dialog that a touch outside cannot
 * cancel. showExpandResult swaps the icon, text and padding and shows or hides the fail tip and
 * the retry and next-time buttons. show(int) then dismisses the dialog on its own after the given
 * number of milliseconds. Button clicks go to listeners set by the caller.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

/**
 * 领取空间结果的弹窗
 */
public class ExpandSpaceDialog extends Dialog {
    private Button retryButton;
    private Button nextTimeButton;
    private TextView resultText;
    private TextView failTipText;
    private Context mContext;
    private View opLayout;
    private View contentView;

    public ExpandSpaceDialog(Context context) {
        super(context, R.style.indicator_dialog);
        mContext = context;
        initViews();
        setCanceledOnTouchOutside(false);
    }

    /**
     * The content view is kept in a field because showExpandResult changes its padding and
     * show(int) posts the dismiss on it.
     */
    private void initViews() {
        contentView = View.inflate(mContext, R.layout.expand_space_dialog, null);
        opLayout = contentView.findViewById(R.id.layout_expand_space_op);
        resultText = (TextView) contentView.findViewById(R.id.txt_expand_space_result);
        failTipText = (TextView) contentView.findViewById(R.id.txt_expand_space_fail_tip);
        retryButton = (Button) contentView.findViewById(R.id.btn_retry);
        nextTimeButton = (Button) contentView.findViewById(R.id.btn_try_next_time);
        setContentView(contentView);

        setWindowLayout();
    }

    /**
     * Sizes the dialog window to its content and centres it on screen.
     */
    private void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void setRetryListener(View.OnClickListener l) {
        retryButton.setOnClickListener(l);
    }

    public void setNextTimeListener(View.OnClickListener l) {
        nextTimeButton.setOnClickListener(l);
    }

    public void showExpandResult(boolean success) {
        String content;
        int drawableId;
        // Success hides the fail tip and both buttons and pads 60dp on every side; failure shows
        // them and pads 35dp.
        if (success) {
            drawableId = R.drawable.expand_space_success;
            content = "成功领取1TB空间";
            failTipText.setVisibility(View.GONE);
            opLayout.setVisibility(View.GONE);
            // applyDimension converts dp to pixels; at a display density of 2.0, 60dp becomes 120
            // px.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
            contentView.setPadding(padding, padding, padding, padding);
        } else {
            drawableId = R.drawable.expand_space_failed;
            content = "领取失败";
            failTipText.setVisibility(View.VISIBLE);
            opLayout.setVisibility(View.VISIBLE);
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getContext().getResources().getDisplayMetrics());
            contentView.setPadding(padding, padding, padding, padding);
        }
        // The icon is set as the top compound drawable, so it sits above the result text.
        resultText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        resultText.setText(content);
    }

    public void show(int displayTime) {
        // The dismiss is queued before show(); a displayTime of 3000 closes the dialog about three
        // seconds after it opens.
        contentView.postDelayed(new DismissRunnable3(this), displayTime);
        show();
    }
}
