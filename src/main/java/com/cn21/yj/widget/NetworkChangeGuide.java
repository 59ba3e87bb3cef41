/*
 * Two-page guide shown inside a container supplied by the caller, plus a confirm dialog. The
 * constructor inflates the guide into the parent, and showStep(1) must be called before the action
 * button does anything. The button moves from page 1 to page 2, and on page 2 it reports onFinish.
 * goBack steps from page 2 to page 1. showConfirmDialog reports onConfirm through
 * ConfirmClickListener2.
 */
package com.cn21.yj.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;

public class NetworkChangeGuide implements View.OnClickListener {

    private ViewGroup parent;
    private ImageView flowImage;

    private TextView titleView;
    private TextView contentView;
    private TextView actionButton;
    private TextView pageView;

    private Activity activity;
    /**
     * Stays at -1 until a page is shown, and onClick and goBack act only on 1 or 2.
     */
    private int step = -1;
    GuideListener guideListener;

    public interface GuideListener{
        void onFinish();
        void onConfirm();
    }

    private View mView;

    public NetworkChangeGuide(Activity activity, ViewGroup parent){
        this.parent = parent;
        this.activity = activity;
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // Inflating with attachToRoot false applies the parent's layout params, and the view is
        // then added to the parent explicitly.
        mView = layoutInflater.inflate(R.layout.yj_network_change_guide, parent, false);
        parent.addView(mView);
        initViews(mView);
    }

    private void initViews(View layout){
        flowImage = (ImageView) layout.findViewById(R.id.flow_img);

        titleView = (TextView) layout.findViewById(R.id.flow_title);

        contentView = (TextView) layout.findViewById(R.id.flow_content);

        actionButton = (TextView) layout.findViewById(R.id.flow_btn);
        pageView = (TextView) layout.findViewById(R.id.flow_page);

        actionButton.setOnClickListener(this);
    }

    public void setListener(GuideListener listener){
        this.guideListener = listener;
    }

    // the guide has two pages; any other value is ignored
    public void showStep(int step){
        if (1 == step){
            this.step = 1;
            flowImage.setImageResource(R.drawable.yj_net_exchange_flow_1);
            titleView.setText(R.string.yj_net_exchange_flow_title_1);
            // The size is read in pixels from a dimension resource, so the unit must be PX; SP
            // would scale it again.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelOffset(R.dimen.yj_cloud_video_guide_title_size_1));

            contentView.setText(R.string.yj_net_exchange_flow_content_1);
            contentView.setVisibility(View.VISIBLE);

            actionButton.setText(R.string.yj_net_exchange_flow_btn_1);
            pageView.setText("1/2");
            actionButton.requestFocus();
        } else if (2 == step){
            this.step = 2;
            flowImage.setImageResource(R.drawable.yj_net_exchange_flow_2);
            titleView.setText(R.string.yj_net_exchange_flow_title_2);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelOffset(R.dimen.yj_cloud_video_guide_title_size_2));

            // Page 2 has no body text, so it is hidden with GONE. Page 1 makes it visible again.
            contentView.setVisibility(View.GONE);
            actionButton.setText(R.string.yj_net_exchange_flow_btn_2);
            pageView.setText("2/2");
            actionButton.requestFocus();
        }
    }

    /**
     * Returns true when it took the back press by moving from page 2 to page 1. On page 1, or
     * before any page is shown, the caller handles back itself.
     */
    public boolean goBack(){
        if (2 == step){
            showStep(1);
        } else {
            return false;
        }

        return true;

    }

    /**
     * Reports the container's visibility, not the guide view's own.
     */
    public int getVisibility(){
        return parent.getVisibility();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flow_btn){
            if (1 == step){
                showStep(2);
            } else if (2 == step){
                if (guideListener != null){
                    guideListener.onFinish();
                }
            }
        }
    }

    public void showConfirmDialog(){
        String confirmMsg = activity.getString(R.string.yj_net_exchange_confirm_title);
        CommonConfirmDialog confirmDialog = CommonConfirmDialog.create(activity, confirmMsg, null);
        confirmDialog.setTitleSingleLine(false);
        // The slots are crossed: the confirm slot, labelled 取消, only dismisses. The cancel slot,
        // labelled 确定, dismisses and calls onConfirm and gets the initial focus.
        confirmDialog.setConfirmButton("取消", new DismissClickListener3(this, confirmDialog));
        confirmDialog.setCancelButton("确定", new ConfirmClickListener2(this, confirmDialog));
        confirmDialog.setOnKeyListener(new BackKeyListener2(this, confirmDialog));
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelFocused(true);
        confirmDialog.show();
    }

}
