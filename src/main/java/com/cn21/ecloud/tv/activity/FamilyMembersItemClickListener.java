/*
 * Grid item click listener: when the clicked member has userId -1, the activity opens its
 * add-member screen, and clicks on any other member do nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.sdk.family.netapi.bean.FamilyMember;

class FamilyMembersItemClickListener implements AdapterView.OnItemClickListener {
    final FamilyMembersActivity activity;

    FamilyMembersItemClickListener(FamilyMembersActivity familyMembersActivity) {
        this.activity = familyMembersActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.members != null) {
            if (activity.members.size() >= position) {
                FamilyMember member = activity.members.get(position);
                // A userId of -1 is treated as the add-member entry in the members list rather
                // than as a real member.
                if (member.userId == -1L) {
                    activity.openAddMemberScreen();
                }
            }
        }
    }
}
