/*
 * Exit confirmation dialog that also shows an ad image taken from the cached ad data. On each show
 * it styles the ad area and loads, through Glide, the image of the cached ad entry for this app's
 * channel. The ad area grows while focused. Clicking it records an analytics event, hands the
 * cached ad to the AdCallback and dismisses the dialog. The confirm and cancel buttons work as in
 * ConfirmDialog: each click dismisses first, then runs the given listener.
 */
package com.cn21.ecloud.tv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;
import com.bumptech.glide.Glide;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.tv.business.AdManager;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.ProvinceAdDataBean;

/**
 * 带广告条的确认框
 */
public class ExitAdDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Scale of the ad area while it has focus; 1.1 enlarges it by a tenth.
     */
    private float focusScale = 1.1f;

    private ImageView adImage;
    private Button confirmButton;
    private Button cancelButton;
    private View adLayout;
    private Context mContext;
    /**
     * Called without a null check when the ad area is clicked, so it must be non-null by then.
     */
    private AdCallback adCallback;

    private ThemeBackgroundHelper focusAnimator;

    private boolean focusCancel;

    // 广告图片请求返回数据
    private ProvinceAdDataBean adData;

    public ExitAdDialog(Context context, AdCallback adCallback) {
        super(context, R.style.exit_dialog);
        focusAnimator = ThemeBackgroundHelper.getInstance();
        mContext = context;
        this.adCallback = adCallback;

        setContentView(R.layout.exit_with_ad_dialog);
        initViews();
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.exit_dialog_img);
        confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        adLayout = findViewById(R.id.exit_dialog_img_layout);
        bindFocusListeners();
    }

    /**
     * Only the ad area gets a click listener here; all three views share this focus listener. The
     * buttons get their click listeners later from the setters.
     */
    private void bindFocusListeners() {
        adLayout.setOnFocusChangeListener(this);
        confirmButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);
        adLayout.setOnClickListener(this);
    }

    /**
     * A null listener still dismisses the dialog. A null text keeps the layout's label.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setVisibility(View.VISIBLE);
        focusAnimator.applyExitBtnBackground(confirmButton);
        confirmButton.setOnClickListener(new ExitConfirmClickWrapper(this, listener));
        if (text != null) {
            confirmButton.setText(text);
        }
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        focusAnimator.applyExitBtnBackground(cancelButton);
        cancelButton.setOnClickListener(new ExitCancelClickWrapper(this, listener));
        if (text != null) {
            cancelButton.setText(text);
        }
    }

    /**
     * Read by show(), which gives focus to cancel after the dialog appears.
     */
    public void setFocusCancel(boolean focusCancel) {
        this.focusCancel = focusCancel;
    }

    @Override
    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        focusAnimator.applyAdBackground(adLayout);
        // The cached ad is read again on every show, so a newer cache entry appears the next time
        // the dialog opens.
        loadAd(AdManager.readCachedAd());

        Window window = getWindow();
        if (window == null) {
            return;
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // 显示对话框
        super.show();
        if (focusCancel) {
            cancelButton.requestFocus();
        }
    }

    /*
         * 加载广告信息
         */
    private void loadAd(AdDataBean adInfo) {
        if(adInfo == null) {
            return;
        }
        // Every entry whose channelId matches this app's channel loads into the same view. With
        // several matches, the last one stays in adData and is the last image requested for
        // adImage.
        for (ProvinceAdDataBean data : adInfo.province) {
            if (AppConfig.channelId.equals(data.channelId)) {
                adData = data;
                // The image address is a fixed base path followed by the entry's coverUrl.
                String url = "http://ads.example/include/client/configs/" + adData.coverUrl;
                Glide.with(mContext).load(url).placeholder(R.drawable.exit_dialog_img).dontTransform().into(adImage);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_dialog_confirm:
            case R.id.btn_dialog_cancel:
                // When a button loses focus, it becomes the ad area's down target, so moving down
                // from the ad returns to the button that was focused last.
                if (!hasFocus) {
                    adLayout.setNextFocusDownId(v.getId());
                }
                break;
            case R.id.exit_dialog_img_layout:
                // Zooms the ad area in on focus and back to normal size when focus leaves.
                if (hasFocus) {
                    v.animate().scaleX(focusScale).scaleY(focusScale).start();
                } else {
                    v.animate().scaleX(1).scaleY(1).start();
                }
                break;
        }
    }

    //广告图片的点击事件
    @Override
    public void onClick(View v) {
        // Only the ad area has this dialog as its click listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.exit_dialog_img_layout:
                Analytics.trackCustomEvent(mContext, "exit_dialog_click_link", null, null);
                notifyAdAndDismiss();
                break;
            default:
                break;
        }
    }

    private void notifyAdAndDismiss() {
        // Passes the whole cached ad, read again here, rather than only the channel entry kept in
        // adData.
        AdDataBean ad = AdManager.readCachedAd();
        adCallback.onAdSelected(ad);
        dismiss();
    }

    /**
     * Receives the cached ad when the user clicks the ad area; the dialog dismisses right after.
     */
    public interface AdCallback {
        void onAdSelected(AdDataBean ad);
    }
}
