/*
 * Modal loading indicator built from one inflated layout. The constructor inflates the layout,
 * caches its views and sizes the window to wrap its content. Showing the dialog starts the frame
 * animation on the icon. A message set through setMessage appears in the title view, which is
 * hidden when the message is empty, so the dialog works with or without text.
 */
package com.cn21.yj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;

public class LoadingDialog extends Dialog{

    private int layoutRes = R.layout.yj_common_prodialog_default;
    private LayoutInflater mInflater;
    private View contentView;
    private TextView titleView;
    private TextView textView;

    private int titleId = R.id.progress_title_tv;
    private ImageView iconView;
    private AnimationDrawable animation;
    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.yj_indicator_dialog);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from the constructor, before onCreate. The cast of the icon background requires the
     * loading_icon background to be an AnimationDrawable. The final setMessage call runs with no
     * message yet, so the title starts hidden.
     */
    private void initViews(){
        mInflater = getLayoutInflater();
        contentView = mInflater.inflate(layoutRes, null);
        titleView = (TextView) contentView.findViewById(R.id.progress_title_tv);
        textView = (TextView) contentView.findViewById(R.id.progress_text_tv);
        iconView = (ImageView) contentView.findViewById(R.id.loading_icon);
        animation = (AnimationDrawable) iconView.getBackground();
        setContentView(contentView);
        setWindowSize();
        setMessage(this.message);
    }

    @Override
    public void show(){
        // The animation is started after the window is shown and is not stopped by this class on
        // dismiss.
        super.show();
        if (animation != null){
            animation.start();
        }
    }

    private void setWindowSize(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setMessage(String message){
        // Null is stored as an empty string. An empty message sets the title to GONE, so it takes
        // no space instead of leaving a blank line.
        this.message = message == null ? "" : message;
        if (contentView != null){
            TextView textView = (TextView) contentView.findViewById(titleId);
            if (!TextUtils.isEmpty(this.message)){
                textView.setText(message);
                textView.setVisibility(View.VISIBLE);
            }else{
                textView.setVisibility(View.GONE);
            }
        }
    }
}
