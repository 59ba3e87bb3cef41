/*
 * Shows a right-side panel for choosing between the system player and the ijk player, with a
 * checkmark on the active one. A click reads the stored default from AppPreferences, toasts the
 * outcome, and moves the checkmark and calls PlayerSwitchListener only when the choice differs;
 * every click then dismisses. dismiss plays a slide-out animation on right_layout and gives this
 * popup to DismissAnimationListener; RemoveViewRunnable, given that listener, detaches
 * mContentView from parentView and clears it.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;

public class PlayerSwitchPopup implements View.OnClickListener {
    private ImageView sysPlayerCheck, ijkPlayerCheck;

    private PlayerSwitchListener switchListener;
    /**
     * Cleared as soon as dismiss starts, so isShowing is false during the exit animation and
     * repeat dismiss calls return early.
     */
    private boolean visible;

    View parentView;

    View mContentView;

    private BaseActivity activity;

    public void dismiss() {
        if (!visible) return;
        visible = false;

        // Clearing any running animation first lets the exit animation start from a settled state.
        RelativeLayout rightLayout = (RelativeLayout) mContentView.findViewById(R.id.right_layout);
        rightLayout.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.right_view_out);
        // Keeps the panel at its end position until it is removed.
        animation.setFillAfter(true);
        animation.setAnimationListener(new DismissAnimationListener(this));
        rightLayout.startAnimation(animation);
    }


    public boolean isShowing() {
        return visible;
    }

    public interface PlayerSwitchListener {
        public void onPlayerSwitched();
    }

    @Override
    public void onClick(View v) {
        // The stored preference is not changed here; only the checkmarks move and switchListener
        // is told, so switchListener must be set before a switch.
        boolean defaultIsIJK = AppPreferences.isDefaultIJKPlayer(activity);

        switch (v.getId()) {
            case R.id.sys_player_layout: // 系统播放器
                if (defaultIsIJK) {
                    Analytics.showShortToast(activity, "您已切换为默认播放器");
                    sysPlayerCheck.setVisibility(View.VISIBLE);
                    ijkPlayerCheck.setVisibility(View.INVISIBLE);
                    switchListener.onPlayerSwitched();
                } else {
                    Analytics.showShortToast(activity, "已是默认播放器");
                }
                dismiss();
                break;

            case R.id.ijk_player_layout: // 备用播放器
                if (defaultIsIJK) {
                    Analytics.showShortToast(activity, "已是备用播放器");
                } else {
                    Analytics.showShortToast(activity, "您已切换为备用播放器");
                    ijkPlayerCheck.setVisibility(View.VISIBLE);
                    sysPlayerCheck.setVisibility(View.INVISIBLE);
                    switchListener.onPlayerSwitched();
                }

                dismiss();
                break;
        }
    }
}
