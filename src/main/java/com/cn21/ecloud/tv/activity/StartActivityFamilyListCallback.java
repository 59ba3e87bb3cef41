/*
 * Handles the family list loaded during startup and logs how long the load took, measured from the
 * startTime passed in. An error sends message 11, which StartActivityHandler maps to the login
 * screen. A null or empty list opens the bandwidth binding screen and closes the start screen.
 * Otherwise FamilySelector picks a family, and StartActivityFamilyChoiceCallback acts on its
 * choice.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.os.SystemClock;

import com.cn21.base.util.DurationFormatter;
import com.cn21.base.util.Logger;
import com.cn21.ecloud.tv.business.FamilyListLoader;
import com.cn21.ecloud.tv.cache.FamilySelector;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.List;

class StartActivityFamilyListCallback implements FamilyListLoader.FamilyListCallback {
    final StartActivity startActivity;
    final long startTime;

    StartActivityFamilyListCallback(StartActivity startActivity, long startTime) {
        this.startActivity = startActivity;
        this.startTime = startTime;
    }

    @Override
    public void onFamiliesError(Exception e) {
        Logger.d("get_family_list","get family list failed --> " + DurationFormatter.getTimeString());
        // startTime must also come from elapsedRealtime for this duration to hold. For example, a
        // start of 5000 and a reading of 5320 logs 320ms.
        Logger.d("get_family_list","get family list failed and used time : " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        startActivity.sendResult(11, null);
    }

    @Override
    public void onFamiliesLoaded(List<Family> familyList) {
        Logger.d("get_family_list","get family list success --> " + DurationFormatter.getTimeString());
        Logger.d("get_family_list","get family list success and used time : " + (SystemClock.elapsedRealtime() - startTime) + "ms");

        if (familyList == null || familyList.isEmpty()) {
            Intent intent = new Intent(startActivity, BindingBandWidthActivity.class);
            startActivity.startActivity(intent);
            startActivity.finish();
        } else {
            // The choice callback keeps this object to reach startActivity.
            FamilySelector.selectFamily(familyList, new StartActivityFamilyChoiceCallback(this));
        }
    }
}
