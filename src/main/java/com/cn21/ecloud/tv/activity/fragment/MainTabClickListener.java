/*
 * Turns clicks on the main page's left tabs into actions: most tabs post their own view id on the
 * action_mainpage_switch_tab_event_bus tag for another subscriber to swap the content, the ad tab
 * opens the cached ad for the current display mode, and the switch and logout entries post events
 * with analytics tracking.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.business.AdDataLoader;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;

import org.simple.eventbus.EventBus;

class MainTabClickListener implements View.OnClickListener {
    final MainPageLeftFragment fragment;

    MainTabClickListener(MainPageLeftFragment MainPageLeftFragment) {
        this.fragment = MainPageLeftFragment;
    }

    @Override
    public void onClick(View view) {
        // Each case returns at once, so exactly one action runs per click.
        switch (view.getId()) {
            case R.id.album_layout:
                EventBus.getDefault().post(R.id.album_layout, "action_mainpage_switch_tab_event_bus");
                return;
            case R.id.video_layout:
                EventBus.getDefault().post(R.id.video_layout, "action_mainpage_switch_tab_event_bus");
                return;
            case R.id.smart_life_layout:
                EventBus.getDefault().post(R.id.smart_life_layout, "action_mainpage_switch_tab_event_bus");
                return;
            case R.id.app_shop_layout:
                EventBus.getDefault().post(R.id.app_shop_layout, "action_mainpage_switch_tab_event_bus");
                return;
            case R.id.music_layout:
                EventBus.getDefault().post(R.id.music_layout, "action_mainpage_switch_tab_event_bus");
                return;
            case R.id.setting_layout:
                EventBus.getDefault().post(R.id.setting_layout, "action_mainpage_switch_tab_event_bus");
                return;
            case R.id.ad_layout:
                // The ad tab reads the ecloud cache in display mode two and the family cache
                // otherwise, tracking and reporting a matching event name each way.
                if (PlayerState.isDisplayModeTwo()) {
                    Analytics.trackCustomEvent(this.fragment.getActivity(), "ecloud_tab_click_banner", null, null);
                    this.fragment.handleAdClick(AdDataLoader.readEcloudAdCache());
                    UserActionReportHelper.reportAction("ecloud_tab_click_banner", null);
                    return;
                }
                Analytics.trackCustomEvent(this.fragment.getActivity(), "family_tab_click_banner", null, null);
                this.fragment.handleAdClick(AdDataLoader.readFamilyAdCache());
                UserActionReportHelper.reportAction("family_tab_click_banner", null);
                return;
            case R.id.switch_layout:
                EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_switch_tab_event_bus");
                Analytics.trackCustomEvent(this.fragment.getActivity(), "ecloud_tab_click_family", null, null);
                return;
            // Logout stamps the current time as the last login date, sets PlayerState.sortOrder to
            // 1, and posts switch_layout's id on the left-tab tag, not the switch-tab tag used
            // above; it tracks the same event as switch_layout.
            case R.id.logout_layout:
                AppPreferences.setLastLoginDate(this.fragment.getActivity(), System.currentTimeMillis());
                PlayerState.sortOrder = 1;
                EventBus.getDefault().post(R.id.switch_layout, "action_mainpage_left_tab_event_bus");
                Analytics.trackCustomEvent(this.fragment.getActivity(), "ecloud_tab_click_family", null, null);
                return;
            default:
                return;
        }
    }
}
