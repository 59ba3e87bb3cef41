/*
 * Makes the family shown by this fragment the current family and closes the host activity with
 * RESULT_OK.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.activity.MainPageActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.util2.AppUtil;

class SingleFamilyChangeClickListener implements View.OnClickListener {
    final SingleFamilyFragment fragment;
    SingleFamilyChangeClickListener(SingleFamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(fragment.getActivity(), "change_family_manual", null, null);

        // The music type is reset to 0 before the family is switched.
        AppPreferences.setMusicType(fragment.getActivity().getApplication(), 0);
        // Set before the activation broadcast is sent and before the activity finishes.
        FamilyManager.getInstance().setCurrentFamily(fragment.family);
        Intent intent = new Intent(fragment.getActivity(), MainPageActivity.class);
        // The result must be set before finish() to reach the caller; it carries an intent naming
        // MainPageActivity.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        AppUtil.sendFamilyActivateBroadcast();
        fragment.getActivity().finish();
    }
}
