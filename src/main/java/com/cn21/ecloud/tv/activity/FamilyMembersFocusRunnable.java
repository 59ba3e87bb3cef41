/*
 * Runnable that selects the first item of the members grid and paints that item's icon in its
 * focused state, but only once the grid has children; with an empty grid it does nothing.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.widget.ImageView;

import com.android.smart.tv.cloud189.R;

class FamilyMembersFocusRunnable implements Runnable {
    final FamilyMembersActivity.MemberListTask task;

    FamilyMembersFocusRunnable(FamilyMembersActivity.MemberListTask memberListTask) {
        this.task = memberListTask;
    }

    @Override
    public void run() {
        // The child count is checked first because getChildAt(0) has no view to return before the
        // grid lays out its children.
        if (task.activity.membersGrid.getChildCount() > 0) {
            task.activity.membersGrid.setSelection(0);
            View view = task.activity.membersGrid.getChildAt(0);
            if (view != null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.family_member_icon);
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.family_add_focused);
                }
            }

        }
    }
}
