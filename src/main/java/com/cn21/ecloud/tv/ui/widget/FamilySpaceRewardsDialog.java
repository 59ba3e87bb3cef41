/*
 * A full-screen dialog that reports how many megabytes of space were granted and cancels itself
 * two seconds after showing. The message is built once in the constructor from spaceMb. show()
 * does nothing over a finishing activity.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;

/**
 * 领取空间的弹窗
 */
public class FamilySpaceRewardsDialog extends Dialog {

    private Context mContext;
    private View mContentView;
    private TextView contentText;

    private long spaceMb;

    public FamilySpaceRewardsDialog(Context context, long spaceMb) {
        super(context, R.style.fullscreen_dialog);
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.spaceMb = spaceMb;
        initViews();
    }

    private void initViews() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.family_space_rewards, null);
        contentText = (TextView) mContentView.findViewById(R.id.content_text);
        // With spaceMb 0, content_text keeps the text the layout gives it.
        if (spaceMb != 0) {
            String contentTextValue = "天翼云盘TV已送您" + spaceMb + "MB云空间！";
            SpannableString contentSpannableString = new SpannableString(contentTextValue);
            // The enlarged span runs from index 6 to four characters before the end, covering the
            // amount, its unit and the three characters before them. For 500 the text has 18
            // characters and the span covers indices 6 to 13.
            contentSpannableString.setSpan(new RelativeSizeSpan(1.3f), 6, contentTextValue.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(contentSpannableString);
        }
        setContentView(mContentView);
    }

    @Override
    public void show() {
        // A finishing activity gets neither the dialog nor a scheduled cancel.
        if (mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing()) {
                return;
            }
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The auto-cancel is queued on every call, 2000 ms ahead, before the window is shown.
        mContentView.postDelayed(new AutoCancelRunnable(this), DIALOG_DISPLAY_TIME);
        super.show();
    }

    private static final int DIALOG_DISPLAY_TIME = 2000;
}
