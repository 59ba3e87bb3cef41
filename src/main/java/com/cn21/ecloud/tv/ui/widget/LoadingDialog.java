/*
 * Builds a wrap-content loading dialog whose content is inflated once in the constructor from a
 * default or caller-supplied layout. The layout's loading_icon background is kept as a frame
 * animation that starts when show runs, and the title and body text views are shown or hidden
 * depending on whether their strings are empty.
 */
package com.cn21.ecloud.tv.ui.widget;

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

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;

public class LoadingDialog extends Dialog {

    private LayoutInflater mInflater;
    private View contentView;
    private ImageView loadingIcon;
    private String message;
    private TextView textView;
    private TextView titleView;
    private int layoutId=R.layout.prodialog_default;
    private int titleId=R.id.progress_title_tv;
    private AnimationDrawable frameAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.indicator_dialog);
        initView();
    }

    /**
     * A custom layout must still contain loading_icon with an AnimationDrawable background plus
     * progress_text_tv, since initView and setTitleAndText look these ids up directly; titleId
     * names its title view.
     */
    public LoadingDialog(Context context, int layoutId, int titleId){
        super(context, R.style.indicator_dialog);
        this.layoutId=layoutId;
        this.titleId=titleId;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("Dialog", "onCreate");
    }

    /**
     * A null or empty string hides its view with GONE, so the dialog shrinks to the parts that
     * have text.
     */
    public void setTitleAndText(String title, String text){
        if(contentView != null){
            TextView titleView = (TextView)contentView.findViewById(titleId);
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }else{
                titleView.setVisibility(View.GONE);
            }
            TextView textView = (TextView)contentView.findViewById(R.id.progress_text_tv);
            if(!TextUtils.isEmpty(text)){
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }else{
                textView.setVisibility(View.GONE);
            }   
        }    
    }

    private void initView() {
        mInflater = getLayoutInflater();
        contentView = mInflater.inflate(layoutId, null);

        titleView = (TextView) contentView.findViewById(R.id.progress_title_tv);
        textView = (TextView) contentView.findViewById(R.id.progress_text_tv);

        loadingIcon = (ImageView) contentView.findViewById(R.id.loading_icon);
        frameAnimation = (AnimationDrawable) loadingIcon.getBackground();
        setContentView(contentView);
        setWrapContentSize();
        // message is still null here, so the title view starts hidden until setMessage or
        // setTitleAndText supplies text.
        setMessage(message);
    }

    @Override
    public void show() {
        // The animation is started only after the dialog window has been shown.
        super.show();
        Logger.d("Dialog", "show");
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    private void setWrapContentSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Writes into the view found by titleId, the same view setTitleAndText uses for the title;
     * null is stored as an empty string and hides it.
     */
    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        if (contentView != null) {
            TextView titleView = (TextView) contentView.findViewById(titleId);
            if (!TextUtils.isEmpty(this.message)) {
                titleView.setText(this.message);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

}
