/*
 * Handles the two buttons of FamilyExpireActivity: activate opens BindingBandWidthNewActivity,
 * while switch opens FamilyListActivity with the stored family list and waits for its result under
 * request code 101.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.view.View;

import com.android.smart.tv.cloud189.R;

import java.util.ArrayList;

class FamilyExpireClickListener implements View.OnClickListener {
    final FamilyExpireActivity activity;

    FamilyExpireClickListener(FamilyExpireActivity familyExpireActivity) {
        this.activity = familyExpireActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activate_btn:
            activity.startActivity(new Intent(activity, BindingBandWidthNewActivity.class));
            break;
        case R.id.switch_btn:
            Intent intent = new Intent(activity, FamilyListActivity.class);
            // The raw ArrayList cast needs familyList, when not null, to be an ArrayList instance;
            // any other List implementation throws ClassCastException here.
            intent.putParcelableArrayListExtra("family_list_extra", (ArrayList) activity.familyList);
            activity.startActivityForResult(intent, 101);
            break;
        }
    }

}
