/*
 * Drives a shared tips panel, an image, title, detail text and refresh button found under a parent
 * view. It switches the panel between error, empty, not-found, kick-out and not-applied states.
 * Each show method makes the root visible and sets only the views it names, so anything it skips
 * keeps its state from the previous call. Empty-tip strings come from the setters and are read
 * when a show method runs, so set them first. The optional magic-focus setup adds helper views
 * that steer remote-control focus into and out of the refresh button.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.ThemeBackgroundHelper;
import com.cn21.ecloud.util2.Analytics;

/**
 * 空数据或出错时显示的提示布局，带刷新按钮
 */
public class EmptyOrErrLayout {


    private View rootView;
    private ImageView errorImage;
    private TextView titleText;
    private TextView detailText;
    /**
     * Package-private so FocusToButtonListener can move focus onto it.
     */
    Button refreshButton;
    private Context mContext;

    private ThemeBackgroundHelper uiHelper = ThemeBackgroundHelper.getInstance();
    private String emptyTipsTitle;
    private String emptyTipsDetail;

    public EmptyOrErrLayout(View parent) {
        rootView = parent;
        mContext = rootView.getContext();
        errorImage = (ImageView) parent.findViewById(R.id.img_err_or_empty);
        titleText = (TextView) parent.findViewById(R.id.txt_empty_tips_title);
        detailText = (TextView) parent.findViewById(R.id.txt_empty_tips_detail);
        refreshButton = (Button) parent.findViewById(R.id.btn_refresh);
    }

    /**
     * Passing true requires the parent to contain magic_llt, magic_view_to_refresh_btn and
     * magic_view_refresh_btn_left, since each is used without a null check.
     */
    public EmptyOrErrLayout(View parent, boolean withMagicFocus) {
        this(parent);
        if (withMagicFocus) {
            setupMagicFocus(parent);
        }
    }

    /**
     * Focus that lands on the to-button helper bounces onto the refresh button. Moving left from
     * the button reaches the other helper, whose focus posts a main-page event bus message.
     */
    public void setupMagicFocus(View parent) {
        View magicLlt = parent.findViewById(R.id.magic_llt);
        magicLlt.setVisibility(View.VISIBLE);
        View magicViewToRefreshBtn = parent.findViewById(R.id.magic_view_to_refresh_btn);
        magicViewToRefreshBtn.setVisibility(View.VISIBLE);
        magicViewToRefreshBtn.setFocusable(true);
        magicViewToRefreshBtn.setOnFocusChangeListener(new FocusToButtonListener(this));
        refreshButton.setNextFocusLeftId(R.id.magic_view_refresh_btn_left);
        View magicViewRefreshBtnLeft = parent.findViewById(R.id.magic_view_refresh_btn_left);
        magicViewRefreshBtnLeft.setVisibility(View.VISIBLE);
        magicViewRefreshBtnLeft.setFocusable(true);
        magicViewRefreshBtnLeft.setOnFocusChangeListener(new FocusFromButtonListener(this));
    }

    public void setOnRefreshListener(View.OnClickListener refreshListener){
        refreshButton.setOnClickListener(refreshListener);
    }

    /**
     * tips is substituted into the empty_tips1 format string for the title, and the detail is
     * taken from empty_tips2.
     */
    public void setEmptyTipsFormatted(String tips) {
        this.emptyTipsTitle = String.format(mContext.getResources().getString(R.string.empty_tips1), tips);
        this.emptyTipsDetail = mContext.getResources().getString(R.string.empty_tips2);
    }

    /** The name of the content the screen shows, for the empty tips. */
    public void setContentName(String name) {
        setEmptyTipsFormatted(name);
    }

    /**
     * Same as setContentName: both go through setEmptyTipsFormatted and overwrite both the title
     * and the detail.
     */
    public void setModuleName(String name) {
        setEmptyTipsFormatted(name);
    }

    /**
     * Setting the title or detail directly replaces what setEmptyTipsFormatted stored; whichever
     * setter runs last wins.
     */
    public void setEmptyTipsTitle(String emptyTipsTitle) {
        this.emptyTipsTitle = emptyTipsTitle;
    }

    public void setEmptyTipsDetail(String emptyTipsDetail) {
        this.emptyTipsDetail = emptyTipsDetail;
    }


    /**
     * Hides the detail text and moves focus onto the refresh button.
     */
    public void showRefreshError() {
        rootView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.error_and_refresh_tip);
        titleText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.refresh_tips);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        refreshButton.setText(R.string.refresh);
        refreshButton.requestFocus();
    }

    /**
     * Unlike showRefreshError, this leaves detailText as the previous state left it.
     */
    public void showPlayRecordEmpty() {
        rootView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.last_video_play_record_empty);
        titleText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        titleText.setText(R.string.last_video_play_record_empty_tip);
        refreshButton.requestFocus();
    }

    public void showVideoNotFound() {
        rootView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.error_and_refresh_tip);
        titleText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        titleText.setText("没有找到视频文件，刷新一下");
        refreshButton.requestFocus();
    }

    /**
     * Both tip strings stay null until one of the tips setters has run.
     */
    public void showEmptyTips() {
        rootView.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(emptyTipsDetail);
        errorImage.setImageResource(R.drawable.empty_tip);
        titleText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        titleText.setText(emptyTipsTitle);
        refreshButton.requestFocus();
    }

    /**
     * Shows the same views as showEmptyTips but requests no focus, so focus stays where it was.
     */
    public void showEmpty() {
        rootView.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(emptyTipsDetail);
        errorImage.setImageResource(R.drawable.empty_tip);
        titleText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        titleText.setText(emptyTipsTitle);
    }

    /**
     * showEmptyView, showError and showErrorView only forward to showEmpty or showRefreshError.
     */
    public void showEmptyView() {
        showEmpty();
    }

    public void showError() {
        showRefreshError();
    }

    public void showErrorView() {
        showRefreshError();
    }

    /**
     * name is placed between a fixed prefix and suffix, so the title says no files of that kind
     * were found.
     */
    public void showNotFoundWithName(String name) {
        rootView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.error_and_refresh_tip);
        titleText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        titleText.setText("没有找到" + name + "文件哦");
        refreshButton.requestFocus();
    }

    /**
     * The button is relabelled for switching family, so the caller's refresh listener also serves
     * that action, and no focus is requested.
     */
    public void showFamilyKickout() {
        rootView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.error_family_kickout);
        titleText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.family_kickout_tips);

        uiHelper.applyConfirmBtnBackground(refreshButton);
        refreshButton.setText(R.string.switch_family);

        // No other show method resets padding, so this 60dp right padding stays after leaving the
        // kick-out state.
        rootView.setPadding(0, 0, Analytics.dipToPx(mContext, 60), 0);
    }

    /**
     * The refresh button's visibility is not set here, so it stays as the last state left it.
     */
    public void showErrorImage(int errImageResId) {
        rootView.setVisibility(View.VISIBLE);
        errorImage.setImageResource(errImageResId);
        titleText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.GONE);
        titleText.setText(emptyTipsTitle);
        refreshButton.requestFocus();
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
    }

    /**
     * The image follows PlayerState.isDisplayModeTwo(); the title comes from the empty-tips
     * setters.
     */
    public void showNotApplySmartAlbum() {
        rootView.setVisibility(View.VISIBLE);
        if (PlayerState.isDisplayModeTwo()) {
            errorImage.setImageResource(R.drawable.has_not_apply_smart_album_cloud);
        } else {
            errorImage.setImageResource(R.drawable.has_not_apply_smart_album_family);
        }
        titleText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        titleText.setText(emptyTipsTitle);
        refreshButton.requestFocus();
        refreshButton.setText(R.string.refresh);

        uiHelper.applyConfirmBtnBackground(refreshButton);
    }


    /**
     * Only the root is hidden; child views keep their settings for the next show call.
     */
    public void hide(){
        rootView.setVisibility(View.GONE);
    }
}
