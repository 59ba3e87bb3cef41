/*
 * Watches focus moves across the whole window and keeps the left tab bar under rootView in step
 * with them. Each change is classified by where the old focus was, then handled by where the new
 * focus lands: entering the bar restores its full look and posts an event, moving inside it
 * switches tabs, and leaving it reopens the last tab. fragment.defaultTabView records which tab
 * last held focus, and views are scaled up or down to mark focus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;

import org.simple.eventbus.EventBus;

class LeftFocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final MainPageLeftFragment fragment;
    final View rootView;

    LeftFocusChangeListener(MainPageLeftFragment MainPageLeftFragment, View rootView) {
        this.fragment = MainPageLeftFragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Where the old focus was: INSIDE the tab bar, OTHER for a view outside it, OUTSIDE when
        // there was none; OUTSIDE is the value only when oldFocus is null.
        int POSITION_INSIDE = 1;
        int POSITION_OTHER = 2;
        int POSITION_OUTSIDE = 3;
        if (oldFocus == null && newFocus == null) {
            Logger.d("getViewTreeObserver", "oldFocus == null && newFocus == null return");
            return;
        }
        // Membership is tested by looking up the view's id under rootView, so a move between two
        // views outside the bar only undoes the old view's zoom.
        if (oldFocus != null && newFocus != null
                && rootView.findViewById(oldFocus.getId()) == null
                && rootView.findViewById(newFocus.getId()) == null) {
            // 不是tab栏的view,只执行缩小动画
            oldFocus.animate().scaleX(1.0f).scaleY(1.0f).start();
            return;
        }

        int position = POSITION_OUTSIDE;
        if (oldFocus != null) {
            // 缩小动画
            oldFocus.animate().scaleX(1.0f).scaleY(1.0f).start();

            if (rootView.findViewById(oldFocus.getId()) != null) {
                position = POSITION_INSIDE;
                this.fragment.defaultTabView = oldFocus;
            } else {
                position = POSITION_OTHER;
            }
        }

        if (newFocus != null) {
            if (rootView.findViewById(newFocus.getId()) != null) {// tab栏中的view
                // 记录保存焦点tabview
                this.fragment.defaultTabView = newFocus;

                // Tab to tab: oldFocus is non-null here because INSIDE is only set when it is.
                if (position == POSITION_INSIDE) {
                    oldFocus.setSelected(false);
                } else if (position == POSITION_OTHER || position == POSITION_OUTSIDE) {
                    // Focus came from outside the bar or from nothing, so the bar is rebuilt:
                    // texts, ad image, focusability, backgrounds and fade-ins, then an event
                    // naming the content frame.
                    this.fragment.clearTabSelection();
                    this.fragment.showTabTextsAnimated();
                    this.fragment.showAdImage();
                    this.fragment.setTabsFocusable(true, 0);
                    this.fragment.focusManager.applySwitchBackground(this.fragment.switchLayout);
                    // 淡入动画
                    this.fragment.playFadeIn(newFocus);
                    this.fragment.playFadeIn(this.fragment.switchLayout);
                    if (this.fragment.logoutLayout.getVisibility() == View.VISIBLE) {
                        this.fragment.focusManager.applySwitchBackground(this.fragment.logoutLayout);
                        this.fragment.playFadeIn(this.fragment.logoutLayout);
                    }
                    this.fragment.playFadeIn(this.fragment.adLayout);
                    EventBus.getDefault().post(R.id.cloud_left_content_frame, "action_mainpage_switch_tab_event_bus");
                }

                // The switch, ad and logout entries take focus without switching content; every
                // other tab is activated as if clicked.
                if (newFocus.getId() != R.id.switch_layout
                        && newFocus.getId() != R.id.ad_layout
                        && newFocus.getId() != R.id.logout_layout) {
                    // 切换tab
                    this.fragment.tabClickListener.onClick(newFocus);
                }

                // 放大动画
                newFocus.animate().scaleX(1.05f).scaleY(1.08f).start();

            } else {

                // Focus left the bar. Since OUTSIDE implies oldFocus is null, only a move out of
                // INSIDE reaches onTabClicked, reopening the tab that last had focus.
                if ((position == POSITION_INSIDE || position == POSITION_OUTSIDE)
                        && oldFocus != null) {
                    this.fragment.defaultTabView = oldFocus;
                    this.fragment.onTabClicked(this.fragment.defaultTabView);
                } else {
                    Logger.d("getViewTreeObserver", "error!!!!  position == INSIDE || position == OTHER  && oldFocus != null");
                }
            }
        } else {
            Logger.d("getViewTreeObserver", "error!!!! newFocus == null");
        }
    }
}
