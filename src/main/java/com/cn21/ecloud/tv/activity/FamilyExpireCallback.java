/*
 * Receives the family list load result for FamilyExpireActivity and adjusts its two buttons; both
 * outcomes first dismiss the loading dialog. An error hides the switch button. On success the list
 * is stored on the activity for the switch button to pass on later, and the activate button is
 * hidden as soon as any family has userRole 1 and type 2.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.ecloud.tv.business.FamilyListLoader;

import java.util.List;

class FamilyExpireCallback implements FamilyListLoader.FamilyListCallback {
    final FamilyExpireActivity activity;

    FamilyExpireCallback(FamilyExpireActivity familyExpireActivity) {
        this.activity = familyExpireActivity;
    }

    @Override
    public void onFamiliesError(Exception exception) {
        activity.dismissLoadingDialog();
        activity.switchButton.setVisibility(View.GONE);
    }

    @Override
    public void onFamiliesLoaded(List<Family> families) {
        activity.dismissLoadingDialog();
        activity.familyList = families;

        // Switching needs a choice: one family hides the switch button, three families show it,
        // and a null or empty list hides it.
        if (families == null || families.isEmpty()) {
            activity.switchButton.setVisibility(View.GONE);
        } else if (families.size() > 1) {
            activity.switchButton.setVisibility(View.VISIBLE);
        } else {
            activity.switchButton.setVisibility(View.GONE);
        }
        // A null list skips the loop; the size test adds nothing beyond the emptiness check.
        if (families != null && !families.isEmpty() && families.size() >= 1) {
            for (Family f : families) {
                if (1 == f.userRole && f.type == 2) {
                    activity.activateButton.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }
}
