/*
 * Acts on the outcome of choosing a family from the loaded list, and reaches the start activity
 * through its parent callback. A selected family is stored as the current family, and the app
 * moves on to its target screen. When no single family can be picked, the list is sent as message
 * 13, which StartActivityHandler turns into the family list page.
 */
package com.cn21.ecloud.tv.activity;

import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.cache.FamilySelector;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

class StartActivityFamilyChoiceCallback implements FamilySelector.SelectionCallback {
    final StartActivityFamilyListCallback parentCallback;
    StartActivityFamilyChoiceCallback(StartActivityFamilyListCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onFamilySelected(Family selectedFamily) {
        Analytics.trackCustomEvent(parentCallback.startActivity, "login_again_enter_main_page", null, null);
        //缓存家庭信息
        FamilyManager.getInstance().setCurrentFamily(selectedFamily);
        parentCallback.startActivity.navigateToTarget();
    }

    @Override
    public void onFamiliesAmbiguous(List<Family> families) {
        Analytics.trackCustomEvent(parentCallback.startActivity, "login_again_enter_choice_page", null, null);
        parentCallback.startActivity.sendResult(13, families);
    }
}
