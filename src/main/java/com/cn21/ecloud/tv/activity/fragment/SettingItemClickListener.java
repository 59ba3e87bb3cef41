/*
 * Dispatches throttled clicks on settings items by view id to the matching settings fragment
 * action, and most items also record an analytics event. The ids matched are drawable resource
 * ids, so each item view must carry the drawable id of its entry for its case to fire.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.ui.widget.ThrottledClickListener;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.UserActionReportHelper;

import java.util.HashMap;
import java.util.Map;

class SettingItemClickListener extends ThrottledClickListener
{


    final SettingFragment fragment;

    SettingItemClickListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        // Each case ends with break, so one click triggers exactly one action.
        switch (v.getId()) {
            case R.drawable.setting_member_manage:
                fragment.gotoMembers();
                // Navigation runs before the analytics call, so a navigation method that throws
                // also skips the event.
                Analytics.trackCustomEvent(fragment.activity, "setting_item_member_manage", null, null);
                break;
            // The NAS switch is the only entry that never records an analytics event.
            case R.drawable.setting_switch_nas:
                fragment.gotoNasCloud();
                break;
            case R.drawable.setting_smart_family:
                fragment.gotoMain();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_smart_family", null, null);
                break;
            case R.drawable.setting_family_health:
                // When family health is unsupported, the click does nothing at all, and no
                // analytics event is sent either.
                if (fragment.isFamilyHealthSupported()) {
                    fragment.loadAsync();
                    Analytics.trackCustomEvent(fragment.activity, "yijia_health_click", null, null);
                }
                break;
            case R.drawable.setting_switch_persion:
                fragment.gotoStub();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_click_cloud", null, null);
                break;
            case R.drawable.setting_switch_family:
                fragment.gotoFamilyList();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_switch_family", null, null);
                break;
            case R.drawable.setting_edit_family_name:
                fragment.gotoRenameFamily();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_edit_family_name", null, null);
                break;
            case R.drawable.setting_create_family:
                fragment.gotoBandWidth();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_create_family", null, null);
                break;
            case R.drawable.setting_logout_family:
                fragment.logout();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_log_out", null, null);
                break;
            case R.drawable.setting_upload_log:
                fragment.uploadLog();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_upload_log", null, null);
                break;
            // The guide entry is the only one that also reports a user action, keyed by the
            // current family id.
            case R.drawable.setting_user_guide:
                fragment.gotoCourse();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_user_guide", null, null);
                Map<String,Object> map = new HashMap<>();
                // The map is built on each click, so every report carries the family id that is
                // current at that moment.
                map.put("familyId", FamilyManager.getInstance().getCurrentFamilyId());
                UserActionReportHelper.reportAction("browseGuideModule",map);
                break;
            case R.drawable.setting_user_agreement:
                fragment.gotoUserAgreement();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_user_agreement", null, null);
                break;
            case R.drawable.setting_user_private_agreement:
                fragment.gotoPrivacyPolicy();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_user_private_agreement", null, null);
                break;
            case R.drawable.setting_announce:
                fragment.gotoInfoProtect();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_announce", null, null);
                break;
            case R.drawable.setting_check_update:
                fragment.checkUpdate();
                Analytics.trackCustomEvent(fragment.activity, "setting_item_check_update", null, null);
                break;
            // Ids without a case, including any new item that has no case added for it, are
            // silently ignored.
            default:
                break;
        }
    }

}
