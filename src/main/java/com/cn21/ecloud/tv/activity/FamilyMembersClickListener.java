/*
 * Click listener for FamilyMembersActivity that ignores which view was clicked and starts
 * STDVStub00 from the activity with a plain intent carrying no extras.
 */
package com.cn21.ecloud.tv.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.tv.hold.activity.STDVStub00;

class FamilyMembersClickListener implements View.OnClickListener {
    final FamilyMembersActivity activity;

    FamilyMembersClickListener(FamilyMembersActivity familyMembersActivity) {
        this.activity = familyMembersActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, STDVStub00.class);
        activity.startActivity(intent);
    }
}
